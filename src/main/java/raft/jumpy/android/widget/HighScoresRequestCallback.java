/*
 * Result handler for a high-score request. On success it clears the widget's loading flag, shows
 * the score list and fills it with a new adapter over the controller's current scores; on failure
 * it clears the flag, hides the progress view and shows the error view.
 */
package raft.jumpy.android.widget;

import android.util.Log;
import android.view.View;

import java.util.List;

final class HighScoresRequestCallback implements com.game.highscores.service.client.api.RequestListener {
    final HighScoresWidget widget;

    HighScoresRequestCallback(final HighScoresWidget widget) {
        this.widget = widget;
    }

    @Override
    public final void onSuccess(final com.game.highscores.service.client.api.ApiRequest request) {
        Log.v("SkyMaze3D", "request high scores succeded");
        widget.loading = false;
        widget.showScoreList();

        final List scores = widget.scoreloopController.getScores();
        widget.scoresList.setAdapter(new HighScoresAdapter(widget, widget.getContext(), scores));
    }

    @Override
    public final void onFailure(final com.game.highscores.service.client.api.ApiRequest request, final Exception exception) {
        Log.w("SkyMaze3D", "request high scores failed, exception: " + exception);
        widget.loading = false;
        widget.progressView.setVisibility(View.GONE);
        widget.errorView.setVisibility(View.VISIBLE);
    }

}
