/*
 * Logging calls at five levels, each taking a tag and a message; logException also carries the
 * exception behind the message.
 */
package com.online.game.services.highscores.client;

/**
 * Logging sink returned by Platform.getLogger. Every message is filed under a tag.
 */
public interface Logger
{
   void warn(String tag, String message);

   void logException(String tag, String message, Exception e);

   void error(String tag, String message);

   void debug(String tag, String message);

   void info(String tag, String message);
}
