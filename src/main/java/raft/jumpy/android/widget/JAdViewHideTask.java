package raft.jumpy.android.widget;

import android.util.Log;
import android.view.View;

/**
 * Final hide step: it cancels the pending auto-hide, ends the exit animation's pending state, then
 * takes the view out of layout.
 */
final class JAdViewHideTask implements Runnable {
    final JAdView view;

    JAdViewHideTask(final JAdView view) {
        this.view = view;
    }

    @Override
    public final void run() {
        view.cancelHideTask();
        view.animating = false;
        view.setVisibility(View.GONE);
        Log.v("SkyMaze3D", "JAdView:hide animation done, hiding");
    }
}
