/*
 * Builds the scene side of a plain tile, with the spawn phase deciding what is built: only the
 * PRE_GAME_OBJECT phase creates the tile's mesh, places it at the tile's x, elevation and z, adds
 * it to the game world and tags it with the tile. The other phases add nothing, and update does
 * nothing.
 */
package raft.jumpy.scene;

import com.selnorex.engine.SceneObject;
import java.io.IOException;
import raft.jumpy.Game;
import raft.jumpy.Tile;

/**
 * Tile object without per-frame behaviour. Only adds its mesh in the {@link SpawnPhase#PRE_GAME_OBJECT} phase.
 */
public final class PlainObject extends TileObject
{
    public PlainObject( final SpawnPhase phase, final Game game, final Tile tile )
    throws IOException
    {
    	super( game, tile );

        switch( phase )
        {
            case PRE_GAME_GLOW:
            {
                break;
            }
            case PRE_GAME_OBJECT:
            {
                final SceneObject mesh = MeshFactory.getInstance().createMesh( tile );

                mesh.translate( tile.x, tile.elevation, tile.z );
                game.world.addObject( mesh );
                mesh.setUserObject( tile );
                break;
            }
            case IN_GAME:
            {
                break;
            }
            default:
                // Any phase value not handled above fails here with an AssertionError carrying
                // that phase.
                throw new AssertionError( phase );
        }
    }

    @Override
    public final void update()
    {
    }
}
