package raft.jumpy.scene;

import com.selnorex.engine.Loader;
import com.selnorex.engine.Matrix4;
import com.selnorex.engine.SceneObject;
import com.selnorex.engine.World;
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
    final World scene;

    final SceneObject skyMesh;

    /** Load the skybox mesh and configure its scene. */
    public Skybox()
    {
        scene = new World();
        skyMesh = Loader.loadObject( ResourceLoader.open( "/meshes/skybox.ser" ) );

        skyMesh.setTransparency( -1 );

        scene.addObject( skyMesh );

        scene.compileAll();

        scene.setAmbientLight( 255, 255, 255 );

        scene.getCamera().resetOrientation();
        scene.getCamera().setFov( 1.5f );
    }

    /**
     * Render the skybox to the viewport.
     */
    public final void render( final GLViewport viewport )
    {
        scene.drawOverlay( viewport );
    }

    /**
     * Apply the given transformation to the scene, then render it.
     */
    public final void renderWithEnvironment( final GLViewport viewport, final Matrix4 transformation )
    {
        // render sets no transformation, so it keeps whatever scene.getCamera() already holds from
        // the last call here.
        scene.getCamera().setOrientation( transformation );
        scene.draw( viewport );
    }
}
