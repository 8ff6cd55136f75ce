package com.selnorex.engine;

/**
 * Stand-in for the 3D engine's 4x4 matrix (the engine itself is not part of this project). Points
 * are row vectors, so the translation is row 3.
 */
public final class Matrix4
{

   final float[][] values = new float[4][4];

   public Matrix4()
   {
      identity();
   }

   /** Sets the identity. */
   public final void identity()
   {
      for (int i = 0; i < 4; i++)
         for (int j = 0; j < 4; j++)
            values[i][j] = i == j ? 1.0F : 0.0F;
   }

   /** Copies m. */
   public final void set(Matrix4 m)
   {
      for (int i = 0; i < 4; i++)
         System.arraycopy(m.values[i], 0, values[i], 0, 4);
   }

   /** this = this * T(x, y, z). */
   final void translate(float x, float y, float z)
   {
      for (int i = 0; i < 4; i++)
      {
         values[i][0] += values[i][3] * x;
         values[i][1] += values[i][3] * y;
         values[i][2] += values[i][3] * z;
      }
   }

   /** this = this * m. */
   final void multiply(Matrix4 m)
   {
      float[] row = new float[4];
      for (int i = 0; i < 4; i++)
      {
         for (int j = 0; j < 4; j++)
            row[j] = values[i][0] * m.values[0][j] + values[i][1] * m.values[1][j]
                  + values[i][2] * m.values[2][j] + values[i][3] * m.values[3][j];
         System.arraycopy(row, 0, values[i], 0, 4);
      }
   }
}
