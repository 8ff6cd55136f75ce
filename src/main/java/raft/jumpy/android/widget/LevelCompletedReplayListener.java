/*
 * Click listener on the level-completed screen's replay button; it forwards a fixed action code to
 * whatever listener the widget holds at click time.
 */
package raft.jumpy.android.widget;

import android.view.View;

/**
 * Sends action 1009, shared with GamePausedRestartListener, and does nothing without a listener.
 */
final class LevelCompletedReplayListener implements View.OnClickListener {
    final LevelCompletedWidget widget;

    LevelCompletedReplayListener(final LevelCompletedWidget widget) {
        this.widget = widget;
    }

    @Override
    public final void onClick(final View view) {
        if (widget.listener != null) {
            widget.listener.onAction(1009);
        }
    }
}
