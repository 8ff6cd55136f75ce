/*
 * Runnable that calls JumpyActivity.startPayment for the held activity with the second app id
 * string and a final argument of 0.
 */
package raft.jumpy.android;

final class ActivityAuthFallbackRunnable implements Runnable {
    final JumpyActivity activity;
    ActivityAuthFallbackRunnable(JumpyActivity activity) {
        this.activity = activity;
    }
    
    @Override public final void run() {
        JumpyActivity.startPayment(activity, "APP_ID_PLACEHOLDER_2", 0);
    }
}
