package raft.jumpy;

import com.selnorex.engine.av;

public interface VectorPath extends Path {

    /**
     * CameraController passes the frame step 0.016 here and moves the camera to the result.
     */
    av sample(float step);
}
