/*
 * Runnable that starts a payment through the activity with a fixed app id string and server 2.
 */
package raft.jumpy.android;

final class PayPalDummyTask implements Runnable {
    final JumpyActivity activity;
    PayPalDummyTask(JumpyActivity activity) {
        this.activity = activity;
    }

    @Override public final void run() {
        JumpyActivity.startPayment(activity, "APP_ID_PLACEHOLDER_2", 2);
    }
}
