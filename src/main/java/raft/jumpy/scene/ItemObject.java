/*
 * Abstract Updatable that keeps the one Item it stands for; its scene is set after construction.
 */
package raft.jumpy.scene;

import raft.jumpy.Game;
import raft.jumpy.Item;

/**
 * Scene object of one item.
 */
public abstract class ItemObject extends Updatable
{
    final Item item;

    /** The scene holding the item's mesh, set by LevelData once it is built */
    LevelData world;

    ItemObject( final Game game, final Item item )
    {
        this.item = item;
    }
}
