/*
 * Callbacks for sequence start, finish, reset and per-keyframe acceptance.
 */
package com.selnorex.engine;

public interface SequenceListener
{

   void begin();

   void finish();

   void reset();

   boolean accept(Keyframe kf);
}
