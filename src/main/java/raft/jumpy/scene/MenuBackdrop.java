/*
 * Draws a private World behind the menus, its camera circling at radius 10 and height -4 while
 * always looking at the fixed center vector. Call update with each frame's elapsed milliseconds
 * before render draws the world as an overlay into the viewport.
 */
package raft.jumpy.scene;

import com.selnorex.engine.Vector3;
import com.selnorex.engine.World;
import com.selnorex.engine.GLViewport;

/**
 * The 3D backdrop drawn behind the menus: a world of its own whose camera circles slowly.
 */
public final class MenuBackdrop
{
    private final World scene = new World();

    private final Vector3 position = new Vector3( (byte) 0 );

    private final Vector3 center = new Vector3( (byte) 0 );

    /** Camera angle in radians */
    private float angle;

    /** Turns the camera by the time that passed, one turn a minute. */
    public final void update( final long frameTimeMillis )
    {
        // A 16 ms frame adds about 0.0017 rad, so 60000 ms of frames make one full circle.
        angle += frameTimeMillis * (float) ( 2 * Math.PI / 60000 );
        position.set( (float) Math.cos( angle ) * 10f, -4f, (float) Math.sin( angle ) * 10f );
        scene.getCamera().setPosition( position );
        scene.getCamera().lookAt( center );
    }

    public final void render( final GLViewport buffer )
    {
        scene.drawOverlay( buffer );
    }
}
