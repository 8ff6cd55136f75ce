package com.selnorex.engine;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;

/**
 * Stand-in for the 3D engine's texture (the engine itself is not part of this project). Nothing is
 * uploaded or drawn: it reads its image stream to the end and closes it. Register it by name with
 * TextureManager.getInstance().addTexture(name, texture).
 */
public final class Texture
{

   /** alpha: whether the image has an alpha channel, which only drawing would need. */
   public Texture(InputStream image, boolean alpha)
   {
      try (InputStream in = image)
      {
         in.readAllBytes();
      }
      catch (IOException e)
      {
         throw new UncheckedIOException(e);
      }
   }
}
