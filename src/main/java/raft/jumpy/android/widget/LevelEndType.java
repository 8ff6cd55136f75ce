/*
 * Kinds of level ending: regular, game over, or lite over.
 */
package raft.jumpy.android.widget;

public enum LevelEndType {
    REGULAR,
    GAME_OVER,
    LITE_OVER
}
