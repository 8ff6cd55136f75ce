package com.selnorex.engine;

/**
 * Stand-in for the 3D engine's RGB colour (the engine itself is not part of this project).
 * Components are 0-255.
 */
public final class RGBColor
{

   /** Black: the colour frames are cleared with. */
   public static final RGBColor BLACK = new RGBColor(0, 0, 0);
   /** White: the neutral tint. */
   public static final RGBColor WHITE = new RGBColor(255, 255, 255);
   /** Red: the dying ball's tint and the spark colour. */
   public static final RGBColor RED = new RGBColor(255, 0, 0);
   /** Blue: the teleporter glow colour. */
   public static final RGBColor BLUE = new RGBColor(0, 0, 255);

   public RGBColor(int r, int g, int b)
   {
   }
}
