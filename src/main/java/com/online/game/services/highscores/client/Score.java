/*
 * One leaderboard entry parsed from JSON: its rank, its score, and the player named by playerName
 * and playerId.
 */
package com.online.game.services.highscores.client;

import org.json.JSONException;
import org.json.JSONObject;

public final class Score
{

   private int rank;
   private Player player;
   private Double score;

   /**
    * Only the value is set here; rank stays 0 and player stays null.
    */
   public Score(Double score)
   {
      this.score = score;
   }

   public Score(JSONObject jsonScore) throws JSONException
   {
      rank = jsonScore.getInt("rank");
      score = jsonScore.getDouble("score");
      player = new Player(jsonScore.getString("playerName"), jsonScore.getString("playerId"));
   }

   public final int getRank()
   {
      return rank;
   }

   public final Player getPlayer()
   {
      return player;
   }

   public final Double getScore()
   {
      return score;
   }
}
