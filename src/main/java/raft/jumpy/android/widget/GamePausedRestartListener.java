/*
 * Click listener on the paused screen's restart button; it reads the widget's listener on each
 * click and forwards one fixed action code to it.
 */
package raft.jumpy.android.widget;

import android.view.View;

/**
 * Sends action 1009, the same code LevelCompletedReplayListener sends, and does nothing without a
 * listener.
 */
final class GamePausedRestartListener implements View.OnClickListener {
    final GamePausedWidget widget;

    GamePausedRestartListener(final GamePausedWidget widget) {
        this.widget = widget;
    }

    @Override
    public final void onClick(final View view) {
        if (widget.listener != null) {
            widget.listener.onAction(1009);
        }
    }
}
