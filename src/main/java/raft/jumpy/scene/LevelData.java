/*
 * Builds the scene for a level from its game: a Ball for the player, two objects per tile, and a
 * mesh plus a ToggleObject per item, each item mesh added to the game's world. The Ball, the
 * in-game tile objects and the toggle objects go into one array that update walks each step before
 * moving the particle pool. Tile texture ids and item meshes are kept by tile and item index,
 * written through setTileTexture and remove. The flags are public so settings changed during play
 * reach the running scene.
 */
package raft.jumpy.scene;

import com.selnorex.engine.SceneObject;
import java.io.IOException;
import java.util.List;
import raft.jumpy.Game;
import raft.jumpy.Item;
import raft.jumpy.Tile;
import raft.jumpy.android.SoundPlayer;

/**
 * The scene of a level being played: the tile and item meshes in the game's world, the ball, the
 * scene objects and the particles, updated once per game step after the game.
 */
public final class LevelData
{
    /** The game whose world holds the scene */
    public final Game game;

    public final ParticlePool particlePool;

    public final SoundPlayer sounds;

    public boolean soundsEnabled, sparksEnabled, glowEnabled;

    /** The texture id each tile was last switched to, by tile index */
    final int[] tileTextures;

    /** Item meshes by item index */
    private final SceneObject[] itemMeshes;

    /** The ball first, then the tile and item objects */
    private final Updatable[] objects;

    public LevelData( final Game game, final SoundPlayer sounds, final boolean soundsEnabled,
            final boolean sparksEnabled, final boolean glowEnabled ) throws IOException
    {
        this.game = game;
        this.sounds = sounds;
        this.soundsEnabled = soundsEnabled;
        this.sparksEnabled = sparksEnabled;
        this.glowEnabled = glowEnabled;
        this.particlePool = new ParticlePool( game.world, 32 );

        final List<Tile> tiles = game.level.getAllTiles();
        final List<Item> items = game.level.getAllItems();
        tileTextures = new int[ tiles.size() ];
        itemMeshes = new SceneObject[ items.size() ];
        // One slot for the ball plus one per tile and one per item; 10 tiles and 3 items give 14.
        objects = new Updatable[ 1 + tiles.size() + items.size() ];

        int count = 0;
        objects[ count++ ] = new Ball( this, game.player );

        for( final Tile tile : tiles )
        {
            // Made but not kept in objects, so update never reaches it.
            new PlainObject( SpawnPhase.PRE_GAME_OBJECT, game, tile );
            // Tile type 64 gets a Teleporter; every other type gets a PlainObject.
            final TileObject object = tile.type == 64 ? new Teleporter( SpawnPhase.IN_GAME, game, tile )
                    : new PlainObject( SpawnPhase.IN_GAME, game, tile );
            // Set after construction, so the object's own constructor still sees no scene.
            object.world = this;
            objects[ count++ ] = object;
        }

        for( final Item item : items )
        {
            final SceneObject mesh = MeshFactory.getInstance().createMesh( item );
            // Placed at the item's x and z, with its top as the height.
            mesh.translate( item.x, item.getTop(), item.z );
            mesh.setUserObject( item );
            game.world.addObject( mesh );
            // Stored by the item's own index, so the indexes must run from 0 to items.size() - 1
            // or the store throws.
            itemMeshes[ item.getIndex() ] = mesh;

            final ToggleObject object = new ToggleObject( SpawnPhase.IN_GAME, game, item );
            object.world = this;
            objects[ count++ ] = object;
        }
    }

    public final void setTileTexture( final int tileIndex, final int textureId )
    {
        // Only records the id; nothing here changes a mesh.
        tileTextures[ tileIndex ] = textureId;
    }

    /** Takes a collected item's mesh out of view. */
    final void remove( final int itemIndex )
    {
        // The mesh stays in the world, hidden, and the array still holds it.
        itemMeshes[ itemIndex ].setVisible( false );
    }

    /** Applies the glow setting to the running scene. */
    public final void setGlowEnabled( final boolean enabled )
    {
        glowEnabled = enabled;
        for( final Updatable object : objects )
        {
            // The Ball and toggle objects are skipped; only tile objects are shown or hidden with
            // the glow setting.
            if( object instanceof TileObject )
            {
                ( (TileObject) object ).setVisible( enabled );
            }
        }
    }

    public final void update()
    {
        for( final Updatable object : objects )
        {
            // Runs in array order: ball first, then tiles, then items.
            object.update();
        }
        particlePool.updateAll();
    }
}
