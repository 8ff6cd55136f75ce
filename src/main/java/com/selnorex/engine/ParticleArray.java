/*
 * Stores particles as parallel arrays sized once to capacity, with count marking how many leading
 * slots are in use. projectPoints reads posX/posY/posZ and the camera, and writes
 * screenX/screenY/screenZ only for slots that are active and not dead; other slots keep their
 * earlier values. The constructor sets lastX/lastY/lastZ to fixed starting values and dead to
 * false for every slot.
 */
package com.selnorex.engine;

import java.io.Serializable;

final class ParticleArray implements Serializable
{

   int count;
   float[] posX;
   float[] posY;
   float[] posZ;
   float[] screenX;
   float[] screenY;
   float[] screenZ;
   float[] radius;
   float[] mass;
   float[] drag;
   Matrix4[] matrices;
   boolean[] active;
   private Matrix4 workMatrix;
   int version;
   float[] lastX;
   float[] lastY;
   float[] lastZ;
   boolean[] dead;
   int capacity;

   ParticleArray(int maxParticles)
   {
      workMatrix = new Matrix4();
      version = 1;
      capacity = maxParticles;
      count = 0;
      posX = new float[capacity];
      posY = new float[capacity];
      posZ = new float[capacity];
      screenX = new float[capacity];
      screenY = new float[capacity];
      screenZ = new float[capacity];
      radius = new float[capacity];
      mass = new float[capacity];
      drag = new float[capacity];
      matrices = new Matrix4[capacity];
      active = new boolean[capacity];
      lastX = new float[capacity];
      lastY = new float[capacity];
      lastZ = new float[capacity];
      dead = new boolean[capacity];
      for (int i = 0; i < capacity; i++)
      {
         lastX[i] = -2.0F;
         lastY[i] = -2.0F;
         lastZ[i] = -1.0F;
         dead[i] = false;
      }
   }

   /**
    * No perspective division happens here, so the screen arrays receive the transformed
    * camera-space coordinates.
    */
   final void projectPoints(Camera camera)
   {
      Matrix4 mvMatrix = camera.viewMatrix;
      for (int i = 0; i < count; i++)
         if (active[i] && (!dead[i]))
         {
            // move into camera space: translate by the camera position, then apply the view matrix
            workMatrix.identity();
            workMatrix.translate(-camera.x, -camera.y, -camera.z);
            workMatrix.multiply(mvMatrix);
            // The point is treated as a row vector. Rows 0 to 2 hold the linear part by column and
            // row 3 holds the translation, so screenX = x*values[0][0] + y*values[1][0] +
            // z*values[2][0] + values[3][0].
            float ax = workMatrix.values[0][0];
            float ay = workMatrix.values[1][0];
            float az = workMatrix.values[2][0];
            float bx = workMatrix.values[0][1];
            float by = workMatrix.values[1][1];
            float bz = workMatrix.values[2][1];
            float cx = workMatrix.values[0][2];
            float cy = workMatrix.values[1][2];
            float cz = workMatrix.values[2][2];
            float tx = workMatrix.values[3][0];
            float ty = workMatrix.values[3][1];
            float tz = workMatrix.values[3][2];
            float x = posX[i];
            float y = posY[i];
            float z = posZ[i];
            screenX[i] = (x * ax + y * ay + z * az + tx);
            screenY[i] = (x * bx + y * by + z * bz + ty);
            screenZ[i] = (x * cx + y * cy + z * cz + tz);
         }
   }
}
