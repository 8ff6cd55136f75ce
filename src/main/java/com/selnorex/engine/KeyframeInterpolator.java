/*
 * Animates a pose by mapping a 0-to-1 position within a sub-sequence onto that sub-sequence's
 * keyframe range, and writes vertex positions and rotations into pose.current. Each sub-sequence
 * spans the keyframes array from startIndices (inclusive) to endIndices (exclusive). loopMode 1
 * clamps at the last frame, and loopMode 0 wraps past the end back to the start. interpolationMode
 * selects linear blending (0) or copying the frame at or below the position (4).
 */
package com.selnorex.engine;

import java.io.Serializable;

public final class KeyframeInterpolator implements Serializable
{

   boolean firstUpdate;
   Keyframe[] keyframes;
   int index;
   int activeFrames;
   int interpolationMode;
   int sequenceLimit;
   int loopMode;
   int sequenceCount;
   /**
    * A value of -1 in startIndices and endIndices marks an unassigned slot; the constructor sets
    * every slot this way.
    */
   int[] startIndices;
   int[] endIndices;
   String[] names;
   boolean enabled;
   /**
    * Keyframe index last copied in mode 4, -1 before the first copy; mode 4 sets dirty only when
    * this index changes.
    */
   private transient int lastSubSequence;

   public KeyframeInterpolator(int sequenceCount)
   {
      firstUpdate = true;
      enabled = true;
      lastSubSequence = -1;
      this.sequenceCount = sequenceCount;
      this.keyframes = new Keyframe[this.sequenceCount];
      this.index = 0;
      this.activeFrames = 0;
      this.interpolationMode = 0;
      this.sequenceLimit = 0;
      this.loopMode = 0;
      this.startIndices = new int[Constants.MAX_SEQUENCES];
      this.endIndices = new int[Constants.MAX_SEQUENCES];
      this.names = new String[Constants.MAX_SEQUENCES];
      for (int i = 0; i < Constants.MAX_SEQUENCES; i++)
      {
         this.startIndices[i] = -1;
         this.endIndices[i] = -1;
         this.names[i] = null;
      }
   }

   /**
    * Enables sequence looping.
    */
   public final void enableLoop()
   {
      // With loopMode 1, the span used in interpolate shrinks by one frame, and positions clamp to
      // endIndex - 1 instead of wrapping to startIndex.
      loopMode = 1;
   }

   final void interpolate(Pose pose, int subSequenceIndex, float pos)
   {
      // Only the first call turns a zero position into 0.0001, which gives a tiny nonzero t.
      // firstUpdate is cleared on every call, even one rejected just below.
      if ((pos == 0.0F) && (firstUpdate))
         pos = 0.0001F;
      
      firstUpdate = false;
      if (subSequenceIndex > sequenceLimit)
      {
         Logger.log("Sub-sequence number " + subSequenceIndex + " doesn't exist!", 0);
         return;
      }
      if (pos > 1.0F)
         pos = 1.0F;
      else if (pos < 0.0F)
         pos = 0.0F;
      int endIndex = this.endIndices[subSequenceIndex];
      int startIndex = this.startIndices[subSequenceIndex];
      // Example with startIndex 0 and endIndex 10: with loopMode 0, pos 0.55 gives 5.5, so frames
      // 5 and 6 blend with t 0.5. With loopMode 1 the span scales by 9, so pos 1.0 gives 9, the
      // last frame.
      float keyframePos = startIndex + (endIndex - startIndex - this.loopMode) * pos;
      if (this.loopMode == 1)
      {
         if (keyframePos >= endIndex)
            keyframePos = endIndex - 1;
         else if (keyframePos < startIndex)
            keyframePos = startIndex;
      }
      int index0 = (int) keyframePos;
      float t = keyframePos - index0;
      switch (interpolationMode)
      {
         case 0:
         {
            // blend linearly between two neighbouring keyframes
            int indexMin;
            int indexMax;
            int index1;
            if (this.loopMode == 1)
            {
               index1 = index0 + 1;
               if (index1 >= endIndex)
                  index1 = endIndex - 1;
               else if (index1 < startIndex)
                  index1 = startIndex;
               indexMin = index0 >= endIndex ? endIndex - 1 : index0 >= startIndex ? index0 : startIndex;
               indexMax = index1;
            }
            else
            {
               // Without looping, the neighbour past the end wraps to startIndex. Pos 0.95 gives
               // 9.5, which blends frame 9 with frame 0 halfway; pos 1.0 gives index0 10, which
               // indexMin maps to startIndex.
               index1 = index0 + 1;
               if (index1 >= endIndex)
                  index1 = startIndex;
               else if (index1 < startIndex)
                  index1 = endIndex - 1;
               indexMin = index0 < endIndex ? (index0 < startIndex ? endIndex - 1 : index0) : startIndex;
               indexMax = index1;
            }
            // Every keyframe used must hold at least pose.current.vertexCount entries in each
            // array, since the loop reads that many.
            Keyframe currentPoint = pose.current;
            int count = currentPoint.vertexCount;

            Keyframe[] k = this.keyframes;
            float[] x = currentPoint.x;
            float[] y = currentPoint.y;
            float[] z = currentPoint.z;
            float[] x1 = k[indexMin].x;
            float[] y1 = k[indexMin].y;
            float[] z1 = k[indexMin].z;
            float[] rx = currentPoint.rx;
            float[] ry = currentPoint.ry;
            float[] rz = currentPoint.rz;
            float[] rx1 = k[indexMin].rx;
            float[] ry1 = k[indexMin].ry;
            float[] rz1 = k[indexMin].rz;

            float[] x2 = k[indexMax].x;
            float[] y2 = k[indexMax].y;
            float[] z2 = k[indexMax].z;
            float[] rx2 = k[indexMax].rx;
            float[] ry2 = k[indexMax].ry;
            float[] rz2 = k[indexMax].rz;
            float t1 = 1.0F - t;
            for (int i = 0; i < count; i++)
            {
               x[i] = (x1[i] * t1 + x2[i] * t);
               y[i] = (y1[i] * t1 + y2[i] * t);
               z[i] = (z1[i] * t1 + z2[i] * t);
               rx[i] = (rx1[i] * t1 + rx2[i] * t);
               ry[i] = (ry1[i] * t1 + ry2[i] * t);
               rz[i] = (rz1[i] * t1 + rz2[i] * t);
            }
            // Linear mode always marks the pose dirty, even when t and the frames match the
            // previous call.
            pose.dirty = true;
            break;
         }
         case 4:
         {
            // copy a single keyframe without blending
            int index1;
            if (this.loopMode == 1)
            {
               // Picks the frame at or below keyframePos, using the same clamping or wrapping
               // rules as indexMin in mode 0.
               index1 = index0 >= endIndex ? endIndex - 1 : index0 >= startIndex ? index0 : startIndex;
            }
            else
            {
               index1 = index0 < endIndex ? (index0 < startIndex ? endIndex - 1 : index0) : startIndex;
            }
            int count = pose.current.vertexCount;

            float[] x = pose.current.x;
            float[] y = pose.current.y;
            float[] z = pose.current.z;
            float[] x1 = this.keyframes[index1].x;
            float[] y1 = this.keyframes[index1].y;
            float[] z1 = this.keyframes[index1].z;
            float[] rx = pose.current.rx;
            float[] ry = pose.current.ry;
            float[] rz = pose.current.rz;
            float[] rx1 = this.keyframes[index1].rx;
            float[] ry1 = this.keyframes[index1].ry;
            float[] rz1 = this.keyframes[index1].rz;
            for (int i = 0; i < count; i++)
            {
               x[i] = x1[i];
               y[i] = y1[i];
               z[i] = z1[i];
               rx[i] = rx1[i];
               ry[i] = ry1[i];
               rz[i] = rz1[i];
            }
            if (index1 != this.lastSubSequence)
            {
               pose.dirty = true;
               this.lastSubSequence = index1;
            }
            break;
         }
         default:
         {
            // Other modes change nothing and leave pose.dirty as it was.
            Logger.log("Unsupported interpolation mode used!", 0);
         }
      }
   }
}
