package com.selnorex.engine;

import javax.microedition.khronos.opengles.GL10;

/**
 * Stand-in for the 3D engine's frame buffer (the engine itself is not part of this project).
 * Nothing is drawn and no GL context is needed (gl may be null); it keeps its size, and x, y are
 * its centre.
 */
public final class GLViewport
{

   final int width;
   final int height;
   final int x;
   final int y;

   public GLViewport(GL10 gl, int width, int height)
   {
      this.width = width;
      this.height = height;
      x = width / 2;
      y = height / 2;
   }

   /** The width. */
   public final int getWidth()
   {
      return width;
   }

   /** The height. */
   public final int getHeight()
   {
      return height;
   }

   /** Clears the frame with a colour. */
   public final void clear(RGBColor colour)
   {
   }

   /** Clears the depth between the sky and the world. */
   public final void clearDepth()
   {
   }

   /** Shows the frame. */
   public final void display()
   {
   }

   /** Frees the buffer. */
   public final void dispose()
   {
   }

   public final void pause()
   {
   }

   /** Draws a part of a texture stretched onto the frame at an alpha of 0 to 1000, tinted. */
   public final void blit(Texture texture, int srcX, int srcY, int srcWidth, int srcHeight, int x, int y, int width,
         int height, int alpha, boolean additive, RGBColor colour)
   {
   }
}
