package com.online.game.services.highscores.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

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
      assertFalse(noId.isSamePlayer(noId));
   }
}
