/*
 * Builds and animates a teleporter tile. The constructor either adds the tile mesh
 * (PRE_GAME_OBJECT) or a glow copied from a shared template (IN_GAME), and update then follows the
 * tile's open flag each frame. Opening shows the glow, switches the tile texture and plays sound
 * 9. Closing starts a 100-frame countdown before the glow is hidden and the texture switched back.
 * The glow field is assigned only in the IN_GAME phase, so update and setVisible rely on an
 * instance built in that phase.
 */
package raft.jumpy.scene;

import com.selnorex.engine.SceneObject;
import com.selnorex.engine.Primitives;
import com.selnorex.engine.RGBColor;
import com.selnorex.engine.TextureManager;
import java.io.IOException;
import raft.jumpy.Game;
import raft.jumpy.Tile;

public class Teleporter extends TileObject
{
    /** Template mesh for the glow effect */
    private static final SceneObject glowTemplate = Primitives.getPlane( 0.6f );

    /** True once the enable sound has been played */
    private static boolean soundPlayed = false;

    /**
     * Configures the shared template once. Each IN_GAME teleporter copies it with cloneObject().
     */
    static
    {
        // set up the glow template
        glowTemplate.translate( 0.0f, -0.2f, 0.0f );
        glowTemplate.translateMesh();
        glowTemplate.clearTranslation();
        glowTemplate.setTexture( "glow_white" );
        glowTemplate.getMesh().finish();
        glowTemplate.t();
        glowTemplate.setTransparency( 833 );
        glowTemplate.setTransparencyMode(1);
        glowTemplate.n();
        glowTemplate.setAdditionalColor( RGBColor.BLUE );
        glowTemplate.d();
        glowTemplate.build();
    }

    /** Enabled translucent outer effect */
    private SceneObject glow;

    /** True while the countdown after disabling runs */
    private boolean fading = false;

    /** Frames left until the glow is turned off */
    private int countdown;

    /** True until the first update */
    private boolean firstFrame = true;

    /** Flag that cached the state of the teleporters enabled state */
    private boolean enabled;

    public Teleporter( final SpawnPhase phase, final Game game, final Tile tile )
    	throws IOException {
    	super( game, tile );

        // The tile must carry type 64, which is checked only when assertions are enabled.
        assert tile.type == 64;

        // Caching tile.open here lets update detect a change by comparing it against the tile's
        // current value.
        this.enabled = tile.open;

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
                // spawn duplicate of template for source mesh
                glow = glowTemplate.cloneObject();
                // The glow starts visible when the tile is open; the first update also applies
                // world.glowEnabled.
                glow.setVisible( tile.open );
                glow.translate( tile.x, tile.elevation, tile.z );
                glow.shareMesh(glowTemplate);
                glow.n();

                game.world.addObject( glow );
                break;
            }
            default:
                throw new AssertionError( phase );
        }
    }

    @Override
    public final void update()
    {
        if( firstFrame )
        {
            firstFrame = false;
            // soundPlayed is static, so any teleporter's first update re-arms the enable sound for
            // all teleporters.
            soundPlayed = false;

            glow.setVisible( world.glowEnabled && enabled );
            final TextureManager factory = TextureManager.getInstance();

            final int textureId = factory.getTextureId( enabled ? "tile_TELEPORT" : "tile_TELEPORT_DISABLED" );
            world.setTileTexture( tile.getTileIndex(), textureId );
        }

        // Changes to tile.open go unchecked while fading. A tile that reopens during the countdown
        // is noticed only after it ends, when the already-cleared enabled flag differs from
        // tile.open.
        if( fading )
        {
            // Starting from 100, the countdown reaches 0 on the hundredth update after disabling.
            countdown -= 1;
            if( countdown <= 0 )
            {
                glow.setVisible( false );

                final TextureManager factory = TextureManager.getInstance();
                final int textureId = factory.getTextureId( "tile_TELEPORT_DISABLED" );

                world.setTileTexture( tile.getTileIndex(), textureId );
                fading = false;
            }
        }
        else
        {
            if( enabled != this.tile.open )
            {
                enabled = this.tile.open;

                if( enabled )
                {
                    glow.setVisible( world.glowEnabled );

                    final TextureManager factory = TextureManager.getInstance();
                    final int textureId = factory.getTextureId( "tile_TELEPORT" );

                    world.setTileTexture( tile.getTileIndex() , textureId );
                    fading = false;

                    // Because the flag is shared, only the first teleporter to open plays sound 9,
                    // until some teleporter closes or a first frame resets it.
                    if( !soundPlayed && world.soundsEnabled)
                    {
                        soundPlayed = true;
                        world.sounds.play( 9 );
                    }
                }
                else
                {
                    // During the countdown the glow and the enabled texture stay on.
                    fading = true;
                    countdown = 100;
                    soundPlayed = false;
                }
            }
        }
    }

    @Override
    protected final void setVisible( boolean visible )
    {
        // The glow is shown only while the teleporter is enabled, whatever the caller asks.
        glow.setVisible( visible && enabled );
    }
}
