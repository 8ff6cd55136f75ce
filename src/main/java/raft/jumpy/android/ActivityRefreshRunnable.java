/*
 * Runnable that calls refreshMenus on the held JumpyActivity, so the refresh can be posted and run
 * later.
 */
package raft.jumpy.android;

final class ActivityRefreshRunnable implements Runnable {
    final JumpyActivity activity;
    ActivityRefreshRunnable(JumpyActivity activity) {
        this.activity = activity;
    }

    @Override public final void run() {
        activity.refreshMenus();
    }
}
