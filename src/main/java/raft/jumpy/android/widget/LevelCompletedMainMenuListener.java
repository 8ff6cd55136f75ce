/*
 * Click listener on the level-completed screen's main-menu button; the widget's listener is read
 * at click time and gets one fixed action code.
 */
package raft.jumpy.android.widget;

import android.view.View;

/**
 * Sends action 1006, shared with GamePausedMainMenuListener, and does nothing without a listener.
 */
final class LevelCompletedMainMenuListener implements View.OnClickListener {
    final LevelCompletedWidget widget;

    LevelCompletedMainMenuListener(final LevelCompletedWidget widget) {
        this.widget = widget;
    }

    @Override
    public final void onClick(final View view) {
        if (widget.listener != null) {
            widget.listener.onAction(1006);
        }
    }
}
