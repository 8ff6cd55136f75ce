package raft.jumpy.scene;

/**
 * Phase in which scene objects are created.
 */
public enum SpawnPhase
{
    /**
     * Each scene object constructor switches on all three values and throws AssertionError for any
     * other value.
     */
    IN_GAME,

    PRE_GAME_OBJECT,

    PRE_GAME_GLOW
}
