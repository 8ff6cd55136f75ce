package raft.jumpy.scene;

/**
 * Something in the level scene that LevelData updates once per game step.
 */
public abstract class ActivityUpdater
{
    public abstract void update();
}
