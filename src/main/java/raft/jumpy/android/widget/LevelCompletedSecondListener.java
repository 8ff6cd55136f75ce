package raft.jumpy.android.widget;

import android.view.View;

/**
 * Sends action 1009, shared with GamePausedSecondListener, and does nothing without a listener.
 */
final class LevelCompletedSecondListener implements View.OnClickListener {
    final LevelCompletedWidget widget;

    LevelCompletedSecondListener(final LevelCompletedWidget widget) {
        this.widget = widget;
    }

    @Override
    public final void onClick(final View view) {
        if (widget.listener != null) {
            widget.listener.onAction(1009);
        }
    }
}
