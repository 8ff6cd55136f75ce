package com.selnorex.engine;

/**
 * Stand-in for the 3D engine's primitive shapes (the engine itself is not part of this project).
 */
public final class as
{

   /** A square of two triangles, size wide; as ak keeps no triangles, only the object is made. */
   public static ak a(float size)
   {
      return new ak(2);
   }
}
