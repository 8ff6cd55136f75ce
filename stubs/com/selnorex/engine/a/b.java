package com.selnorex.engine.a;

/**
 * Stand-in for the 3D engine's housekeeping call after bulk loads and releases (the engine itself
 * is not part of this project). There is nothing to tidy here.
 */
public final class b
{

   public static void a()
   {
   }
}
