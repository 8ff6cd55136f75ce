/*
 * A thread that runs the controller manager's disconnect and only then dismisses the given dialog.
 */
package raft.jumpy.android;

import android.app.ProgressDialog;

/**
 * Disconnects the gamepad off the UI thread, then closes the progress dialog shown meanwhile.
 */
final class DisconnectThread extends Thread {

	final JumpyActivity activity;
	final ProgressDialog dialog;

	DisconnectThread(JumpyActivity activity, ProgressDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public final void run() {
		activity.controllerManager.disconnect();
		// Dismissed only after disconnect returns, so the dialog covers the whole wait.
		dialog.dismiss();
	}

}
