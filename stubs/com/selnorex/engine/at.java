package com.selnorex.engine;

/**
 * Stand-in for the 3D engine's RGB colour (the engine itself is not part of this project).
 * Components are 0-255.
 */
public final class at
{

   /** Black: the colour frames are cleared with. */
   public static final at a = new at(0, 0, 0);
   /** White: the neutral tint. */
   public static final at b = new at(255, 255, 255);
   /** Red: the shield and spark colour. */
   public static final at c = new at(255, 0, 0);
   /** Blue: the teleporter glow colour. */
   public static final at e = new at(0, 0, 255);

   public at(int r, int g, int b)
   {
   }
}
