package raft.jumpy.android.widget;

import android.view.View;

/**
 * Passes a new com.a.a.a.a.b.b built from -1D to the controller, then refreshes the views.
 */
final class HighScoresSubmitListener implements View.OnClickListener {
    final HighScoresWidget widget;

    HighScoresSubmitListener(final HighScoresWidget widget) {
        this.widget = widget;
    }

    @Override
    public final void onClick(final View view) {
        widget.scoreloopController.a(new com.a.a.a.a.b.b(-1D));
        widget.updateViews();
    }
}
