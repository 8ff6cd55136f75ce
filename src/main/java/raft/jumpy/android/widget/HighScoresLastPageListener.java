/*
 * Click handler for the high-scores last-page button; it keeps no state beyond the widget, and the
 * refresh comes after the controller call so the views reflect it.
 */
package raft.jumpy.android.widget;

import android.view.View;

/**
 * Passes a new Score built from -1D to the controller, then refreshes the views.
 */
final class HighScoresLastPageListener implements View.OnClickListener {
    final HighScoresWidget widget;

    HighScoresLastPageListener(final HighScoresWidget widget) {
        this.widget = widget;
    }

    @Override
    public final void onClick(final View view) {
        widget.scoreloopController.loadAround(new com.online.game.services.highscores.client.Score(-1D));
        widget.updateViews();
    }
}
