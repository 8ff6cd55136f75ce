/*
 * Loads a fresh mesh from a bundled resource on every call, names its texture after the tile's or
 * item's type, and builds it before returning it. All tiles share one mesh file and all items
 * another. Callers use the single shared instance, and any IOException from opening or reading the
 * resource reaches them.
 */
package raft.jumpy.scene;

import com.selnorex.engine.SceneObject;
import java.io.IOException;
import raft.jumpy.Item;
import raft.jumpy.ModelLoader;
import raft.jumpy.ResourceLoader;
import raft.jumpy.Tile;

/**
 * Builds the mesh of a tile or an item, textured by its type.
 */
public final class MeshFactory
{
    private static final MeshFactory instance = new MeshFactory();

    public static MeshFactory getInstance()
    {
        return instance;
    }

    public final SceneObject createMesh( final Tile tile ) throws IOException
    {
        final String texture;
        // Types are single bits; 32 and 256 share the jumper texture, and any other value, such as
        // 1 or 2, gets the regular one.
        switch( tile.type )
        {
            case 4: texture = "tile_EXIT"; break;
            // type 8 costs a life, type 32 and an open type 256 launch the ball
            case 8: texture = "tile_LAVA"; break;
            case 16: texture = "tile_GLASS"; break;
            case 32:
            case 256: texture = "tile_JUMPER"; break;
            case 64: texture = "tile_TELEPORT"; break;
            case 128: texture = "tile_MAGNET"; break;
            default: texture = "tile_REGULAR";
        }
        return load( "/meshes/tile.ser", texture );
    }

    public final SceneObject createMesh( final Item item ) throws IOException
    {
        switch( item.type )
        {
            case 1: return load( "/meshes/item.ser", "item_DIAMOND" );
            case 2: return load( "/meshes/item.ser", "item_KEY" );
            default: return load( "/meshes/item.ser", "item_BOX" );
        }
    }

    private static SceneObject load( final String path, final String texture ) throws IOException
    {
        final SceneObject mesh = ModelLoader.load( ResourceLoader.open( path ), 1.0f );
        // The texture is set before build, so the built mesh carries it.
        mesh.setTexture( texture );
        mesh.build();
        return mesh;
    }
}
