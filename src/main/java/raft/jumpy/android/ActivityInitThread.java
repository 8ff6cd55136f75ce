/*
 * Runs JumpyActivity.loadResources for one activity on a separate thread, which keeps that work
 * off the caller's thread.
 */
package raft.jumpy.android;

final class ActivityInitThread extends Thread {
    final JumpyActivity activity;
    ActivityInitThread(JumpyActivity activity) {
        this.activity = activity;
    }

    @Override public final void run() {
        JumpyActivity.loadResources(activity);
    }
}
