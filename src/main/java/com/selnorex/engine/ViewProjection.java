/*
 * Converts screen pixels into camera-relative or viewport-unit vectors, writing the result into
 * the caller's Vector3.
 */
package com.selnorex.engine;

public final class ViewProjection
{

   private static Matrix4 scratch = new Matrix4();

   public static Vector3 screenToWorld(Camera camera, GLViewport viewport, int screenX, int screenY, float distance, Vector3 vector)
   {
      camera.setViewport(viewport.width, viewport.height);
      // The viewport origin is scaled by 1 + 2 * padding, so with zero padding the offset is just
      // viewport.x.
      float dx = viewport.x + viewport.x * 2.0F * Constants.PADDING_X;
      float dy = viewport.y + viewport.y * 2.0F * Constants.PADDING_Y;
      vector.set((screenX - dx) * distance / camera.scaleX, (screenY - dy) * distance / camera.scaleY, distance);
      return vector;
   }

   static Vector3 screenToUnit(float width, float height, GLViewport viewport, int x, int y, Vector3 vector)
   {
      if (vector == null)
         vector = new Vector3((byte) 0);
         
      // Example: x 150, viewport.x 50 and width 200 give 0.5.
      vector.x = (x - viewport.x) * 1.0F / width;
      vector.y = (y - viewport.y) * 1.0F / height;
      vector.z = 1.0F;
      return vector;
   }
}
