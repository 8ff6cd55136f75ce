/*
 * Click handler for the high-scores first-page button: it calls loadAt with 1 on the widget's
 * controller, then has the widget update its views.
 */
package raft.jumpy.android.widget;

import android.view.View;

/**
 * Repeats the loadAt(1) request made when switching to TOP, then refreshes the views.
 */
final class HighScoresFirstPageListener implements View.OnClickListener {
    final HighScoresWidget widget;

    HighScoresFirstPageListener(final HighScoresWidget widget) {
        this.widget = widget;
    }

    @Override
    public final void onClick(final View view) {
        widget.scoreloopController.loadAt(1);
        widget.updateViews();
    }
}
