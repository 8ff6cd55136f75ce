package com.selnorex.engine;

/**
 * Stand-in for the 3D engine's primitive shapes (the engine itself is not part of this project).
 */
public final class Primitives
{

   /** A square of two triangles, size wide; as SceneObject keeps no triangles, only the object is made. */
   public static SceneObject getPlane(float size)
   {
      return new SceneObject(2);
   }
}
