package com.selnorex.engine;

/**
 * Stand-in for the 3D engine's keyframe (the engine itself is not part of this project): the
 * vertex positions and normals of one frame of a keyframe animation.
 */
final class Keyframe
{

   int vertexCount;
   float[] x;
   float[] y;
   float[] z;
   float[] rx;
   float[] ry;
   float[] rz;
}
