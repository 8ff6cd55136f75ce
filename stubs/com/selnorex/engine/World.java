package com.selnorex.engine;

/**
 * Stand-in for the 3D engine's world (the engine itself is not part of this project): it holds its
 * one camera; adding objects, rendering and compiling do nothing.
 */
public final class World
{

   private final Camera camera = new Camera();

   /** The world's camera, always the same. */
   public final Camera getCamera()
   {
      return camera;
   }

   /** Adds an object. */
   public final void addObject(SceneObject object)
   {
   }

   /** Sets the ambient light. */
   public final void setAmbientLight(int r, int g, int b)
   {
   }

   /** Compiles all objects. */
   public final void compileAll()
   {
   }

   /** Renders the world. */
   public final void draw(GLViewport buffer)
   {
   }

   /** Draws the rendered world. */
   public final void drawOverlay(GLViewport buffer)
   {
   }

   /** Removes every object. */
   public final void clear()
   {
   }

   public final void dispose()
   {
   }
}
