package com.selnorex.engine;

/**
 * Stand-in for the 3D engine's object (the engine itself is not part of this project). It keeps its
 * placement (origin plus translation), rotation matrix, visibility and transparency. Triangles,
 * scale, texture, colour, animation and render flags are not kept, as nothing is drawn.
 */
public class ak
{

   /** The object's triangles. */
   public static final class Mesh
   {
      /** Finishes the geometry. */
      public final void c()
      {
      }
   }

   /** The object's keyframe animation. */
   public static final class Animation
   {
      /** Loops the animation. */
      public final void a()
      {
      }
   }

   private final Mesh mesh = new Mesh();
   private final Animation animation = new Animation();
   private final Matrix4 rotation = new Matrix4();
   private final Vector3 origin = new Vector3();
   private final Vector3 translation = new Vector3();
   private boolean visible = true;
   private int transparency = -1;

   /** An empty object with room for that many triangles. */
   public ak(int triangles)
   {
   }

   /** A copy of template, sharing its triangles or with copies of them. */
   public ak(ak template, boolean shareMesh)
   {
      rotation.set(template.rotation);
      origin.set(template.origin);
      translation.set(template.translation);
      visible = template.visible;
      transparency = template.transparency;
   }

   /** Adds a triangle. */
   public final void a(Vector3 v1, Vector3 v2, Vector3 v3)
   {
   }

   public final Mesh A()
   {
      return mesh;
   }

   /** Shares template's triangles. */
   public final void a(ak template)
   {
   }

   /** A clone with copies of the triangles. */
   public final ak C()
   {
      return new ak(this, false);
   }

   /** Sets the texture by name. */
   public void b(String texture)
   {
   }

   /** Sets the transparency: -1 off, 0 to 1000 from clear to opaque. */
   public final void a(int transparency)
   {
      this.transparency = transparency;
   }

   public final int p()
   {
      return transparency;
   }

   /** Sets the transparency mode. */
   public final void b(int mode)
   {
   }

   public final void a(boolean visible)
   {
      this.visible = visible;
   }

   public final boolean h()
   {
      return visible;
   }

   /** Translates. */
   public final void a(float x, float y, float z)
   {
      translation.x += x;
      translation.y += y;
      translation.z += z;
   }

   /** Translates. */
   public final void a(Vector3 v)
   {
      translation.add(v);
   }

   /** Clears the translation. */
   public final void y()
   {
      translation.set(0.0F, 0.0F, 0.0F);
   }

   /** Moves the triangles by the translation. */
   public final void u()
   {
   }

   /** Sets the origin. */
   public final void d(Vector3 origin)
   {
      this.origin.set(origin);
   }

   /** A new vector: where point p of the object is in the world (rotation and scale left out). */
   public final Vector3 b(Vector3 p)
   {
      return new Vector3(origin.x + translation.x + p.x, origin.y + translation.y + p.y,
            origin.z + translation.z + p.z);
   }

   public final void a(Object userObject)
   {
   }

   /** The rotation matrix. */
   public final Matrix4 w()
   {
      return rotation;
   }

   public final Animation g()
   {
      return animation;
   }

   /** Shows the animation at progress 0 to 1 of a sub-sequence. */
   public final void a(float progress, int subSequence)
   {
   }

   /** Scales. */
   public final void d(float scale)
   {
   }

   /** Rotates about z. */
   public final void c(float angle)
   {
   }

   /** Rotates about x. */
   public final void a(float angle)
   {
   }

   /** Rotates about an axis. */
   public final void a(Vector3 axis, float angle)
   {
   }

   /** Moves the rotation into the triangles. */
   public final void z()
   {
   }

   /** Resets the rotation. */
   public final void x()
   {
      rotation.identity();
   }

   /** Sets the additional colour. */
   public final void a(RGBColor colour)
   {
   }

   /** Switches the additional colour on. */
   public final void c()
   {
   }

   /** Switches the additional colour off. */
   public final void s()
   {
   }

   /** Builds the object for drawing. */
   public final void i()
   {
   }

   public final void d()
   {
   }

   public final void t()
   {
   }

   public final void n()
   {
   }

   public final void m()
   {
   }

   public final void v()
   {
   }
}
