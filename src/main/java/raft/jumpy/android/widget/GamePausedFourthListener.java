package raft.jumpy.android.widget;

import android.view.View;

/**
 * Sends action 1006, also sent by LevelCompletedThirdListener, and does nothing without a
 * listener.
 */
final class GamePausedFourthListener implements View.OnClickListener {
    final GamePausedWidget widget;

    GamePausedFourthListener(final GamePausedWidget widget) {
        this.widget = widget;
    }

    @Override
    public final void onClick(final View view) {
        if (widget.listener != null) {
            widget.listener.onAction(1006);
        }
    }
}
