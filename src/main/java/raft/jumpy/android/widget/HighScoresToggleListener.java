package raft.jumpy.android.widget;

import android.view.View;

/**
 * Flips between TOP and ME, then refreshes the views.
 */
final class HighScoresToggleListener implements View.OnClickListener {
    final HighScoresWidget widget;

    HighScoresToggleListener(final HighScoresWidget widget) {
        this.widget = widget;
    }

    @Override
    public final void onClick(final View view) {
        switch (widget.scoreMode) {
            case TOP: {
                widget.scoreMode = HighScoresMode.ME;
                final com.a.a.a.a.a.j controller = widget.scoreloopController;
                com.a.a.a.a.b.e.a().b();
                controller.b();
                break;
            }

            case ME:
                widget.scoreMode = HighScoresMode.TOP;
                // This is the same call the retry button makes.
                widget.scoreloopController.a(1);
                break;

            // Reached only if a constant is added to HighScoresMode without a case here.
            default:
                throw new AssertionError(widget.scoreMode);
        }
        widget.updateViews();
    }
}
