package com.selnorex.engine;

/**
 * Stand-in for the 3D engine's camera (the engine itself is not part of this project). It keeps its
 * position and orientation matrix; nothing is drawn.
 */
public final class Camera
{

   float x;
   float y;
   float z;
   final Matrix4 viewMatrix = new Matrix4();
   float scaleX;
   float scaleY;
   /** Width of the view at distance 1. */
   private float fov = 1.25F;

   /** Sets the position. */
   public final void setPosition(Vector3 position)
   {
      setPosition(position.x, position.y, position.z);
   }

   public final void setPosition(float x, float y, float z)
   {
      this.x = x;
      this.y = y;
      this.z = z;
   }

   /** Copies the position into v and returns it. */
   public final Vector3 getPosition(Vector3 v)
   {
      v.set(x, y, z);
      return v;
   }

   /** Looks at a point: the orientation is not followed here, as nothing is drawn. */
   public final void lookAt(Vector3 target)
   {
   }

   /** Resets the orientation. */
   public final void resetOrientation()
   {
      viewMatrix.identity();
   }

   /** Sets the field of view. */
   public final void setFov(float fov)
   {
      this.fov = fov;
   }

   /** Sets the orientation. */
   public final void setOrientation(Matrix4 orientation)
   {
      viewMatrix.set(orientation);
   }

   /** The orientation. */
   public final Matrix4 getOrientation()
   {
      return viewMatrix;
   }

   /** Pixels per unit at distance 1 for a viewport of this size. */
   final void setViewport(int width, int height)
   {
      scaleX = scaleY = width / fov;
   }
}
