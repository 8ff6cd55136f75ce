package raft.jumpy.android;

import raft.jumpy.LevelListener;

/**
 * Receives the screens' actions: a menu action code, the chosen level, and the options screen
 * closing.
 */
final class WidgetActionListener implements LevelListener {
    final JumpyActivity activity;
    WidgetActionListener(JumpyActivity activity) {
        this.activity = activity;
    }

    /** The options screen was closed: back to the paused game, or else to the main menu. */
    @Override public final void onUpdate() {
        JumpyActivity.showGui(activity, activity.game != null ? GameState.GAME_PAUSED : GameState.MAIN_MENU);
    }

    @Override public final void onScore(int action) {
        JumpyActivity.handleMenuAction(activity, action);
    }

    @Override public final void onLives(int levelId) {
        activity.loadLevel(levelId);
    }
}
