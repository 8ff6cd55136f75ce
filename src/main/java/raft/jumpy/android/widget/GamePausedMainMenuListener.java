/*
 * Click listener on the paused screen's main-menu button; it reads the widget's listener at click
 * time, so one set after construction still receives the action.
 */
package raft.jumpy.android.widget;

import android.view.View;

/**
 * Sends action 1006, also sent by LevelCompletedMainMenuListener, and does nothing without a
 * listener.
 */
final class GamePausedMainMenuListener implements View.OnClickListener {
    final GamePausedWidget widget;

    GamePausedMainMenuListener(final GamePausedWidget widget) {
        this.widget = widget;
    }

    @Override
    public final void onClick(final View view) {
        if (widget.listener != null) {
            widget.listener.onAction(1006);
        }
    }
}
