package com.selnorex.engine;

/**
 * Stand-in for the 3D engine's constants (the engine itself is not part of this project), with this
 * stand-in's values.
 */
final class Constants
{

   static final int MAX_SEQUENCES = 16;
   static final float PADDING_X = 0.0F;
   static final float PADDING_Y = 0.0F;
}
