package com.selnorex.engine;

/**
 * Stand-in for the 3D engine's global settings (the engine itself is not part of this project).
 * Nothing reads them here.
 */
public final class Config
{

   public static int d;
   public static float n;
   public static float w;
   public static float v;
   public static boolean N;
   public static boolean J;
   public static boolean O;
   public static boolean P;
}
