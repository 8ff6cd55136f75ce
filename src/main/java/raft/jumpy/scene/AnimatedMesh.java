package raft.jumpy.scene;

import com.selnorex.engine.ak;

/**
 * A mesh with keyframes, shown at one point of its animation.
 */
final class AnimatedMesh extends ak
{
    AnimatedMesh( final ak mesh )
    {
        super( mesh, true );
    }
}
