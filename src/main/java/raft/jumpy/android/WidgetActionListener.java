/*
 * Routes the screens' widget callbacks to the activity: actions go to the static handleMenuAction,
 * a chosen level to loadLevel, and a closed options screen to showGui. Each call acts on whatever
 * the activity holds at that moment.
 */
package raft.jumpy.android;

import raft.jumpy.WidgetListener;

/**
 * Receives the screens' actions: a menu action code, the chosen level, and the options screen
 * closing.
 */
final class WidgetActionListener implements WidgetListener {
    final JumpyActivity activity;
    WidgetActionListener(JumpyActivity activity) {
        this.activity = activity;
    }

    /** The options screen was closed: back to the paused game, or else to the main menu. */
    @Override public final void onOptionsClosed() {
        JumpyActivity.showGui(activity, activity.game != null ? GameState.GAME_PAUSED : GameState.MAIN_MENU);
    }

    @Override public final void onAction(int action) {
        JumpyActivity.handleMenuAction(activity, action);
    }

    @Override public final void onLevelSelected(int levelId) {
        // Loading runs through the activity, so a level chosen twice starts two loads.
        activity.loadLevel(levelId);
    }
}
