package com.selnorex.engine;

/**
 * Stand-in for the 3D engine's animated pose (the engine itself is not part of this project): the
 * frame that an animation writes into, and whether it changed.
 */
final class Pose
{

   Keyframe current;
   boolean dirty;
}
