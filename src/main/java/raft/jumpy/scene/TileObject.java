/*
 * Base for the scene object of one tile: it keeps the Tile it shows, LevelData fills in world
 * after building, and setVisible does nothing unless a subclass overrides it.
 */
package raft.jumpy.scene;

import raft.jumpy.Game;
import raft.jumpy.Tile;

/**
 * Scene object of one tile.
 */
public abstract class TileObject extends Updatable
{
    final Tile tile;

    /** The scene holding this object, set by LevelData once it is built */
    LevelData world;

    TileObject( final Game game, final Tile tile )
    {
        this.tile = tile;
    }

    /** Shows or hides the object's effects; LevelData calls it when the glow setting changes. */
    protected void setVisible( boolean visible )
    {
    }
}
