package com.selnorex.engine;

/**
 * Stand-in for the 3D engine's logger (the engine itself is not part of this project): prints the
 * message with its level (0 = error).
 */
final class Logger
{

   static void log(String message, int level)
   {
      System.out.println("[engine " + level + "] " + message);
   }
}
