/*
 * Runnable that calls JumpyActivity.startPayment for the held activity with the first app id
 * string and a final argument of 1.
 */
package raft.jumpy.android;

final class ActivityAuthRunnable implements Runnable {
    final JumpyActivity activity;
    ActivityAuthRunnable(JumpyActivity activity) {
        this.activity = activity;
    }

    @Override public final void run() {
        JumpyActivity.startPayment(activity, "APP_ID_PLACEHOLDER_1", 1);
    }
}
