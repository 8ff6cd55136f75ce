/*
 * Click handler that flips the widget between TOP and ME high-score modes, starts the matching
 * load on the widget's controller, then refreshes the widget's views.
 */
package raft.jumpy.android.widget;

import android.view.View;

final class HighScoresToggleListener implements View.OnClickListener {
    final HighScoresWidget widget;

    HighScoresToggleListener(final HighScoresWidget widget) {
        this.widget = widget;
    }

    @Override
    public final void onClick(final View view) {
        switch (widget.scoreMode) {
            case TOP: {
                // Switching from TOP to ME starts the load through loadForPlayer.
                widget.scoreMode = HighScoresMode.ME;
                final com.game.highscores.service.client.api.HighScoresRequest controller = widget.scoreloopController;
                com.online.game.services.highscores.client.Session.getInstance().getPlayer();
                controller.loadForPlayer();
                break;
            }

            case ME:
                widget.scoreMode = HighScoresMode.TOP;
                // This is the same call the first-page button makes.
                widget.scoreloopController.loadAt(1);
                break;

            default:
                throw new AssertionError(widget.scoreMode);
        }
        // Runs after the mode is switched, so updateViews sees the new mode.
        widget.updateViews();
    }
}
