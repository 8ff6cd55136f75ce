/*
 * Path whose samples are Vector3 values; the camera orbit path is held as one.
 */
package raft.jumpy;

import com.selnorex.engine.Vector3;

public interface VectorPath extends Path {

    Vector3 sample(float step);
}
