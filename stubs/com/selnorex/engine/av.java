package com.selnorex.engine;

/**
 * Stand-in for the 3D engine's vector class (the engine itself is not part of this project). Three
 * floats b, c, d = x, y, z, with y growing downward. The engine's first-commit files call it
 * Vector3; they use this class.
 */
public final class av
{

   public float b;
   public float c;
   public float d;

   public av()
   {
   }

   /** A zero vector. */
   public av(byte unused)
   {
   }

   public av(float x, float y, float z)
   {
      b = x;
      c = y;
      d = z;
   }

   /** Copies the components of v. */
   public final void a(av v)
   {
      b = v.b;
      c = v.c;
      d = v.d;
   }

   public final void b(float x, float y, float z)
   {
      b = x;
      c = y;
      d = z;
   }

   /** Scales in place. */
   public final void b(float s)
   {
      b *= s;
      c *= s;
      d *= s;
   }

   /** Adds v in place. */
   public final void f(av v)
   {
      b += v.b;
      c += v.c;
      d += v.d;
   }

   /** The length. */
   public final float b()
   {
      return (float) Math.sqrt(b * b + c * c + d * d);
   }
}
