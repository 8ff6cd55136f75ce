/*
 * Click handler for the high-scores previous-page button: it asks the widget's controller for the
 * previous page, then has the widget redraw its views.
 */
package raft.jumpy.android.widget;

import android.view.View;

/**
 * The refresh comes after loadPrevious() so the views see whatever that call changed.
 */
final class HighScoresPreviousPageListener implements View.OnClickListener {
    final HighScoresWidget widget;

    HighScoresPreviousPageListener(final HighScoresWidget widget) {
        this.widget = widget;
    }

    @Override
    public final void onClick(final View view) {
        widget.scoreloopController.loadPrevious();
        widget.updateViews();
    }
}
