package com.selnorex.engine;

/**
 * Stand-in for the 3D engine's housekeeping call after bulk loads and releases (the engine itself
 * is not part of this project). There is nothing to tidy here.
 */
public final class MemoryHelper
{

   public static void compact()
   {
   }
}
