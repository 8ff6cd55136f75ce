package raft.jumpy.android;

final class ActivityAuthRunnable implements Runnable {
    final JumpyActivity activity;
    ActivityAuthRunnable(JumpyActivity activity) {
        this.activity = activity;
    }

    @Override public final void run() {
        activity.startPayment("APP_ID_PLACEHOLDER_1", 1);
    }
}
