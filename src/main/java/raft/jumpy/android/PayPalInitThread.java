/*
 * Runs the PayPal library call that takes the activity, app id and server on this thread, so the
 * UI thread does not wait for it.
 */
package raft.jumpy.android;

import android.app.ProgressDialog;

/**
 * Initializes the PayPal library off the UI thread, then closes the progress dialog and shows the
 * PayPal dialog on the UI thread.
 */
final class PayPalInitThread extends Thread {
    final JumpyActivity activity;
    final String appId;
    final int server;
    final ProgressDialog progressDialog;
    PayPalInitThread(JumpyActivity activity, String appId, int server, ProgressDialog progressDialog) {
        this.activity = activity;
        this.appId = appId;
        this.server = server;
        this.progressDialog = progressDialog;
    }

    @Override public final void run() {
        com.paypal.android.MEP.e.a(activity, appId, server);
        // Posted only after the call above returns; dialogs must be touched on the UI thread, so
        // dismissing the progress dialog and showing the PayPal dialog go through the handler.
        activity.handler.post(new Runnable() {
            @Override public void run() {
                progressDialog.dismiss();
                activity.showPayPalDialog();
            }
        });
    }
}
