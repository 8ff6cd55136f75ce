package raft.jumpy.scene;

import com.selnorex.engine.SceneObject;
import java.io.IOException;
import raft.jumpy.Game;
import raft.jumpy.Item;

/**
 * Mirrors an item's visibility. Only the change from visible to hidden is acted on, by having world
 * hide the item's mesh.
 */
public class ToggleObject extends ItemObject
{
    /** Last known visibility of the item */
    private boolean visible;

    /**
     * Creates the object for an item. Its mesh is only added in the {@link SpawnPhase#PRE_GAME_OBJECT} phase.
     */
    public ToggleObject( final SpawnPhase phase, final Game game, final Item item )
    throws IOException
    {
    	super( game, item );

        // Captured at construction, so update reacts only to later changes.
        this.visible = item.isVisible();

        switch( phase )
        {
            case PRE_GAME_GLOW:
                break;
            case PRE_GAME_OBJECT:
            {
                final SceneObject mesh = MeshFactory.getInstance().createMesh( item );
                mesh.translate( item.x, item.getTop(), item.z );
                mesh.setVisible( visible );
                mesh.setUserObject( item );
                game.world.addObject( mesh );
                break;
            }
            case IN_GAME:
                break;
            default:
                throw new AssertionError( phase );
        }
    }

    @Override
    public final void update()
    {
        if( visible != item.isVisible() )
        {
            visible = item.isVisible();
            if( visible )
            {
                // The item is not expected to become visible again. With assertions off, this
                // branch only records the new state.
                assert false : "item went visible";
            }
            else
            {
                world.remove( item.getIndex() );
            }
        }
    }
}
