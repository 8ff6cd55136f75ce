/*
 * Runnable that hides its JAdView when run, unless its cancelled flag was set first, in which case
 * it does nothing.
 */
package raft.jumpy.android.widget;

import android.util.Log;

final class JAdViewAutoHideTask implements Runnable {
    final JAdView view;
    boolean cancelled;

    JAdViewAutoHideTask(final JAdView view) {
        this.view = view;
        this.cancelled = false;
    }

    @Override
    public final void run() {
        if (!cancelled) {
            Log.v("SkyMaze3D", "JAdView:AutoHideTask, starting hiding");
            view.hide();
        }
    }
}
