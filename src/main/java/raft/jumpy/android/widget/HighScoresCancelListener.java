package raft.jumpy.android.widget;

import android.view.View;

/**
 * The refresh comes after loadNext() so the views see whatever that call changed.
 */
final class HighScoresCancelListener implements View.OnClickListener {
    final HighScoresWidget widget;

    HighScoresCancelListener(final HighScoresWidget widget) {
        this.widget = widget;
    }

    @Override
    public final void onClick(final View view) {
        widget.scoreloopController.loadNext();
        widget.updateViews();
    }
}
