package com.selnorex.engine;

/**
 * Stand-in for the 3D engine's primitive shapes (the engine itself is not part of this project).
 */
public final class as
{

   /** A square of two triangles, size wide, centred on the origin in the x/y plane. */
   public static ak a(float size)
   {
      float h = size / 2.0F;
      ak square = new ak(2);
      square.a(new av(-h, -h, 0.0F), new av(h, -h, 0.0F), new av(h, h, 0.0F));
      square.a(new av(-h, -h, 0.0F), new av(h, h, 0.0F), new av(-h, h, 0.0F));
      return square;
   }
}
