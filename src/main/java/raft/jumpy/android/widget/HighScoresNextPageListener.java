/*
 * Click handler for the high-scores next-page button: it asks the widget's controller to load the
 * next page, then has the widget update its views.
 */
package raft.jumpy.android.widget;

import android.view.View;

/**
 * The refresh comes after loadNext() so the views see whatever that call changed.
 */
final class HighScoresNextPageListener implements View.OnClickListener {
    final HighScoresWidget widget;

    HighScoresNextPageListener(final HighScoresWidget widget) {
        this.widget = widget;
    }

    @Override
    public final void onClick(final View view) {
        widget.scoreloopController.loadNext();
        widget.updateViews();
    }
}
