/*
 * Click listener on the level-completed screen's next-level button; it reads the widget's listener
 * on each click, so one set later is still used.
 */
package raft.jumpy.android.widget;

import android.view.View;

/**
 * Sends action 1008 on click, and does nothing while the widget has no listener.
 */
final class LevelCompletedNextLevelListener implements View.OnClickListener {
    final LevelCompletedWidget widget;

    LevelCompletedNextLevelListener(final LevelCompletedWidget widget) {
        this.widget = widget;
    }

    @Override
    public final void onClick(final View view) {
        if (widget.listener != null) {
            widget.listener.onAction(1008);
        }
    }
}
