package com.selnorex.engine;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the 3D engine's texture manager (the engine itself is not part of this project): a
 * registry of textures by name, each with a numeric id (the order it was first added in). Uploads
 * and unloads do nothing.
 */
public final class TextureManager
{

   private static final TextureManager instance = new TextureManager();

   private final List<String> names = new ArrayList<>();
   private final List<Texture> textures = new ArrayList<>();

   public static TextureManager getInstance()
   {
      return instance;
   }

   /** Removes every texture. */
   public final void removeAll()
   {
      names.clear();
      textures.clear();
   }

   /** Adds a texture, or replaces the one of that name (which keeps its id). */
   public final void addTexture(String name, Texture texture)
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

   public final boolean containsTexture(String name)
   {
      return names.contains(name);
   }

   /** The texture of that name, or null. */
   public final Texture getTexture(String name)
   {
      int id = names.indexOf(name);
      return id < 0 ? null : textures.get(id);
   }

   /** The id of that name, or -1. */
   public final int getTextureId(String name)
   {
      return names.indexOf(name);
   }

   /** Uploads every texture into the buffer: nothing to do here. */
   public final void preWarm(GLViewport buffer)
   {
   }

   /** Unloads a texture from the buffer: nothing to do here. */
   public static void unloadTexture(GLViewport buffer, Texture texture)
   {
   }
}
