package raft.jumpy.scene;

import com.selnorex.engine.af;
import com.selnorex.engine.Matrix4;
import com.selnorex.engine.SceneObject;
import com.selnorex.engine.bg;
import com.selnorex.engine.GLViewport;
import raft.jumpy.ResourceLoader;

/**
 * Separate scene holding the skybox mesh.
 */
public final class Skybox
{
    /**
     * Kept apart from the level scene so it can be drawn on its own. Only the sky mesh is added to
     * it.
     */
    final bg scene;

    final SceneObject skyMesh;

    /** Load the skybox mesh and configure its scene. */
    public Skybox()
    {
        scene = new bg();
        skyMesh = af.b( ResourceLoader.open( "/meshes/skybox.ser" ) );

        skyMesh.setTransparency( -1 );

        scene.b( skyMesh );

        scene.c();

        scene.a( 255, 255, 255 );

        scene.b().resetOrientation();
        scene.b().setFov( 1.5f );
    }

    /**
     * Render the skybox to the viewport.
     */
    public final void render( final GLViewport viewport )
    {
        scene.b( viewport );
    }

    /**
     * Apply the given transformation to the scene, then render it.
     */
    public final void renderWithEnvironment( final GLViewport viewport, final Matrix4 transformation )
    {
        // render sets no transformation, so it keeps whatever scene.b() already holds from the
        // last call here.
        scene.b().setOrientation( transformation );
        scene.a( viewport );
    }
}
