/*
 * Holds the one highscore client per process. Construction reads the server and game name from the
 * highscores.properties asset through a Platform, and getInstance returns that object afterwards.
 * The static instance is set and read only under the class lock, so a second construction fails
 * and getInstance fails until one has succeeded. Session reads the app id through this object.
 */
package com.online.game.services.highscores.client;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import raft.android.AndroidContext;

public class HighscoreClient
{

   private static HighscoreClient instance;

   final Platform platform;
   private String server;
   private String gameName;

   private HighscoreClient(Platform platform)
   {
      if (null == platform)
         throw new NullPointerException();

      // The singleton check and the assignment of instance share this lock, so two racing
      // constructors cannot both pass the check.
      synchronized (HighscoreClient.class)
      {
         if (null != instance)
            throw new IllegalStateException("one client already created");

         this.platform = platform;
         try (InputStream input = this.platform.openAsset("highscores.properties"))
         {
            Properties properties = new Properties();
            properties.load(input);
            this.server = requireProperty(properties, "server");
            this.gameName = requireProperty(properties, "game.name");
         }
         catch (IOException e)
         {
            throw new RuntimeException(e);
         }

         // Set only after both properties have loaded; if reading fails, instance stays null and a
         // later construction may try again.
         instance = this;
      }
   }

   public HighscoreClient(Object context)
   {
      this(AndroidContext.wrap(context));
   }

   public static HighscoreClient getInstance()
   {
      synchronized (HighscoreClient.class)
      {
         if (null == instance)
            throw new IllegalStateException("no client created yet");
         return instance;
      }
   }

   private static String requireProperty(Properties properties, String name)
   {
      String value = properties.getProperty(name);
      if (null == value)
         throw new IllegalStateException("required proeperty not found: " + name);
      return value;
   }

   public final String getServer()
   {
      return server;
   }

   public final String getGameName()
   {
      return gameName;
   }

   public final Platform getPlatform()
   {
      return platform;
   }
}
