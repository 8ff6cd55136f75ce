package raft.jumpy.scene;

import com.selnorex.engine.av;
import com.selnorex.engine.bg;
import com.selnorex.engine.m;

/**
 * The 3D backdrop drawn behind the menus: a world of its own whose camera circles slowly.
 */
public final class MenuBackdrop
{
    private final bg scene = new bg();

    private final av position = new av( (byte) 0 );

    private final av center = new av( (byte) 0 );

    /** Camera angle in radians */
    private float angle;

    /** Turns the camera by the time that passed, one turn a minute. */
    public final void update( final long frameTimeMillis )
    {
        angle += frameTimeMillis * (float) ( 2 * Math.PI / 60000 );
        position.b( (float) Math.cos( angle ) * 10f, -4f, (float) Math.sin( angle ) * 10f );
        scene.b().c( position );
        scene.b().b( center );
    }

    public final void render( final m buffer )
    {
        scene.drawOverlay( buffer );
    }
}
