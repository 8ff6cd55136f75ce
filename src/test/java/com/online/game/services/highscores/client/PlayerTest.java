/*
 * Checks that Player identity rests only on the server id: logins never decide isSamePlayer,
 * equals or hashing, and a player without an id matches no one, itself included.
 */
package com.online.game.services.highscores.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONObject;
import org.junit.Test;

public class PlayerTest
{
   @Test
   public void playersMatchByServerIdOnly() throws Exception
   {
      Player fromServer = new Player(new JSONObject("{\"login\":\"ann\",\"id\":\"p1\"}"));
      assertEquals("ann", fromServer.getLogin());
      assertTrue(fromServer.isSamePlayer(new Player("other name", "p1")));
      assertFalse(fromServer.isSamePlayer(new Player("ann", "p2")));
      Player noId = new Player("ann", null);
      // Even the same object fails the check when its id is null.
      assertFalse(noId.isSamePlayer(noId));
   }

   @Test
   public void playersFromJsonWithoutIdNeverMatch() throws Exception
   {
      Player ann = new Player(new JSONObject("{\"login\":\"ann\"}"));
      Player bob = new Player(new JSONObject("{\"login\":\"bob\"}"));
      assertFalse(ann.isSamePlayer(bob));
      assertFalse(ann.equals(bob));
   }

   @Test
   public void equalPlayersAreOneKeyInAHashSet()
   {
      // Two players with one id and different logins make a single set entry, so their hash codes
      // agree as well as equals.
      Set<Player> players = new HashSet<>(Arrays.asList(new Player("ann", "p1"), new Player("ann again", "p1")));
      assertEquals(1, players.size());
      assertTrue(players.contains(new Player("other name", "p1")));
   }
}
