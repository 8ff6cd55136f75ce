package com.selnorex.engine;

/**
 * Stand-in for the 3D engine's object (the engine itself is not part of this project). It keeps its
 * placement (origin plus translation), rotation matrix, visibility and transparency. Triangles,
 * scale, texture, colour, animation and render flags are not kept, as nothing is drawn.
 */
public class SceneObject
{

   /** The object's triangles. */
   public static final class Mesh
   {
      /** Finishes the geometry. */
      public final void finish()
      {
      }
   }

   /** The object's keyframe animation. */
   public static final class Animation
   {
      /** Loops the animation. */
      public final void enableLoop()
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
   public SceneObject(int triangles)
   {
   }

   /** A copy of template, sharing its triangles or with copies of them. */
   public SceneObject(SceneObject template, boolean shareMesh)
   {
      rotation.set(template.rotation);
      origin.set(template.origin);
      translation.set(template.translation);
      visible = template.visible;
      transparency = template.transparency;
   }

   /** Adds a triangle. */
   public final void addTriangle(Vector3 v1, Vector3 v2, Vector3 v3)
   {
   }

   public final Mesh getMesh()
   {
      return mesh;
   }

   /** Shares template's triangles. */
   public final void shareMesh(SceneObject template)
   {
   }

   /** A clone with copies of the triangles. */
   public final SceneObject cloneObject()
   {
      return new SceneObject(this, false);
   }

   /** Sets the texture by name. */
   public void setTexture(String texture)
   {
   }

   /** Sets the transparency: -1 off, 0 to 1000 from clear to opaque. */
   public final void setTransparency(int transparency)
   {
      this.transparency = transparency;
   }

   public final int getTransparency()
   {
      return transparency;
   }

   /** Sets the transparency mode. */
   public final void setTransparencyMode(int mode)
   {
   }

   public final void setVisible(boolean visible)
   {
      this.visible = visible;
   }

   public final boolean isVisible()
   {
      return visible;
   }

   /** Translates. */
   public final void translate(float x, float y, float z)
   {
      translation.x += x;
      translation.y += y;
      translation.z += z;
   }

   /** Translates. */
   public final void translate(Vector3 v)
   {
      translation.add(v);
   }

   /** Clears the translation. */
   public final void clearTranslation()
   {
      translation.set(0.0F, 0.0F, 0.0F);
   }

   /** Moves the triangles by the translation. */
   public final void translateMesh()
   {
   }

   /** Sets the origin. */
   public final void setOrigin(Vector3 origin)
   {
      this.origin.set(origin);
   }

   /** A new vector: where point p of the object is in the world (rotation and scale left out). */
   public final Vector3 toWorld(Vector3 p)
   {
      return new Vector3(origin.x + translation.x + p.x, origin.y + translation.y + p.y,
            origin.z + translation.z + p.z);
   }

   public final void setUserObject(Object userObject)
   {
   }

   /** The rotation matrix. */
   public final Matrix4 getRotationMatrix()
   {
      // rotateZ, rotateX and rotateAxis have empty bodies in this stub, so this matrix changes
      // only through clearRotation, the copy constructor or a caller writing to it, unlike the
      // engine, where those rotations update it.
      return rotation;
   }

   public final Animation getAnimation()
   {
      return animation;
   }

   /** Shows the animation at progress 0 to 1 of a sub-sequence. */
   public final void animate(float progress, int subSequence)
   {
   }

   /** Scales. */
   public final void scale(float scale)
   {
   }

   /** Rotates about z. */
   public final void rotateZ(float angle)
   {
   }

   /** Rotates about x. */
   public final void rotateX(float angle)
   {
   }

   /** Rotates about an axis. */
   public final void rotateAxis(Vector3 axis, float angle)
   {
   }

   /** Moves the rotation into the triangles. */
   public final void rotateMesh()
   {
   }

   /** Resets the rotation. */
   public final void clearRotation()
   {
      rotation.identity();
   }

   /** Sets the additional colour. */
   public final void setAdditionalColor(RGBColor colour)
   {
   }

   /** Switches the additional colour on. */
   public final void enableAdditionalColor()
   {
   }

   /** Switches the additional colour off. */
   public final void disableAdditionalColor()
   {
   }

   /** Builds the object for drawing. */
   public final void build()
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
