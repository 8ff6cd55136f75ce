/*
 * Runnable posted when loading ends; it shows the GL view and may start the ambient music.
 */
package raft.jumpy.android;

import android.view.View;

/**
 * Runs when the resources are loaded: shows the GL view, so that its renderer starts, and starts
 * the music that onResume could not start before the load.
 */
final class ShowViewRunnable implements Runnable {
    final JumpyActivity activity;
    ShowViewRunnable(JumpyActivity activity) {
        this.activity = activity;
    }

    @Override public final void run() {
        activity.glView.setVisibility(View.VISIBLE);
        // The resumed check keeps music silent when the activity was paused during loading; a
        // volume of 0 keeps it off.
        if (activity.musicVolume > 0 && activity.isActivityResumed()) {
            activity.ambientMusic.start();
        }
    }
}
