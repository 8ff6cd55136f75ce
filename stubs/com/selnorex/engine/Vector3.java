package com.selnorex.engine;

/**
 * Stand-in for the 3D engine's vector class (the engine itself is not part of this project). Three
 * floats x, y, z, with y growing downward.
 */
public final class Vector3
{

   public float x;
   public float y;
   public float z;

   public Vector3()
   {
   }

   /** A zero vector. */
   public Vector3(byte unused)
   {
   }

   public Vector3(float x, float y, float z)
   {
      this.x = x;
      this.y = y;
      this.z = z;
   }

   /** Copies the components of v. */
   public final void set(Vector3 v)
   {
      x = v.x;
      y = v.y;
      z = v.z;
   }

   public final void set(float x, float y, float z)
   {
      this.x = x;
      this.y = y;
      this.z = z;
   }

   /** Scales in place. */
   public final void scale(float s)
   {
      x *= s;
      y *= s;
      z *= s;
   }

   /** Adds v in place. */
   public final void add(Vector3 v)
   {
      x += v.x;
      y += v.y;
      z += v.z;
   }

   /** The length. */
   public final float length()
   {
      return (float) Math.sqrt(x * x + y * y + z * z);
   }
}
