package com.selnorex.engine;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the 3D engine's world (the engine itself is not part of this project): it holds its
 * objects and its one camera; rendering and compiling do nothing.
 */
public final class bg
{

   private final f camera = new f();
   private final List<ak> objects = new ArrayList<>();

   /** The world's camera, always the same. */
   public final f b()
   {
      return camera;
   }

   /** Adds an object. */
   public final void b(ak object)
   {
      objects.add(object);
   }

   /** Sets the ambient light. */
   public final void a(int r, int g, int b)
   {
   }

   /** Compiles all objects. */
   public final void c()
   {
   }

   /** Renders the world. */
   public final void a(m buffer)
   {
   }

   /** Draws the rendered world. */
   public final void b(m buffer)
   {
   }

   /** Removes every object. */
   public final void clear()
   {
      objects.clear();
   }

   public final void dispose()
   {
   }
}
