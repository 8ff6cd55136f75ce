/*
 * Lazily creates one process-wide session that holds the current player and the app id from the
 * HighscoreClient's platform. A HighscoreClient must exist before the first getInstance call, or
 * that call throws IllegalStateException.
 */
package com.online.game.services.highscores.client;

public final class Session
{

   private static Session instance;
   private Player player = new Player();
   private final String appId;

   private Session(String appId)
   {
      this.appId = appId;
   }

   public static synchronized Session getInstance()
   {
      if (null == instance)
         instance = new Session(HighscoreClient.getInstance().getPlatform().getAppId());
      return instance;
   }

   public final Player getPlayer()
   {
      return player;
   }

   public final String getAppId()
   {
      return appId;
   }
}
