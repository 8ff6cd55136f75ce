package com.selnorex.engine;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the 3D engine's texture manager (the engine itself is not part of this project): a
 * registry of textures by name, each with a numeric id (the order it was first added in). Uploads
 * and unloads do nothing.
 */
public final class az
{

   private static final az instance = new az();

   private final List<String> names = new ArrayList<>();
   private final List<ax> textures = new ArrayList<>();

   public static az a()
   {
      return instance;
   }

   /** Removes every texture. */
   public final void b()
   {
      names.clear();
      textures.clear();
   }

   /** Adds a texture, or replaces the one of that name (which keeps its id). */
   public final void a(String name, ax texture)
   {
      int id = names.indexOf(name);
      if (id < 0)
      {
         names.add(name);
         textures.add(texture);
      }
      else
         textures.set(id, texture);
   }

   public final boolean b(String name)
   {
      return names.contains(name);
   }

   /** The texture of that name, or null. */
   public final ax d(String name)
   {
      int id = names.indexOf(name);
      return id < 0 ? null : textures.get(id);
   }

   /** The id of that name, or -1. */
   public final int c(String name)
   {
      return names.indexOf(name);
   }

   /** Uploads every texture into the buffer: nothing to do here. */
   public final void a(GLViewport buffer)
   {
   }

   /** Unloads a texture from the buffer: nothing to do here. */
   public static void a(GLViewport buffer, ax texture)
   {
   }
}
