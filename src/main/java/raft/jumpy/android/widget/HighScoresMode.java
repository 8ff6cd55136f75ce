package raft.jumpy.android.widget;

/**
 * Which list the high-score screen shows, toggled by HighScoresToggleListener.
 */
enum HighScoresMode {
    TOP,
    ME;  // "my" highscores
}
