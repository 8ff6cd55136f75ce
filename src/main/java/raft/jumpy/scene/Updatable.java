/*
 * Base type with one abstract step hook, which TileObject extends.
 */
package raft.jumpy.scene;

/**
 * Something in the level scene that LevelData updates once per game step.
 */
public abstract class Updatable
{
    public abstract void update();
}
