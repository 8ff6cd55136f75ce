/*
 * Click listener on the paused screen's options button; the widget's listener is read on every
 * click, not captured when the listener is built.
 */
package raft.jumpy.android.widget;

import android.view.View;

/**
 * Sends action 1004 on click, and does nothing while the widget has no listener.
 */
final class GamePausedOptionsListener implements View.OnClickListener {
    final GamePausedWidget widget;

    GamePausedOptionsListener(final GamePausedWidget widget) {
        this.widget = widget;
    }

    @Override
    public final void onClick(final View view) {
        // A widget without a listener swallows the click.
        if (widget.listener != null) {
            widget.listener.onAction(1004);
        }
    }
}
