/*
 * SceneObject made from another mesh, with the base constructor's flag set to true.
 */
package raft.jumpy.scene;

import com.selnorex.engine.SceneObject;

/**
 * A mesh with keyframes, shown at one point of its animation.
 */
final class AnimatedMesh extends SceneObject
{
    AnimatedMesh( final SceneObject mesh )
    {
        super( mesh, true );
    }
}
