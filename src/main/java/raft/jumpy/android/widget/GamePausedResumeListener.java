/*
 * Click listener on the paused screen's resume button; the widget's listener field is read on
 * every click, so replacing it takes effect at once.
 */
package raft.jumpy.android.widget;

import android.view.View;

/**
 * Sends action 1007 on click, and does nothing while the widget has no listener.
 */
final class GamePausedResumeListener implements View.OnClickListener {
    final GamePausedWidget widget;

    GamePausedResumeListener(final GamePausedWidget widget) {
        this.widget = widget;
    }

    @Override
    public final void onClick(final View view) {
        if (widget.listener != null) {
            widget.listener.onAction(1007);
        }
    }
}
