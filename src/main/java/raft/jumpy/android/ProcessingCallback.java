/*
 * Links a progress state to its progress dialog. Message updates from the state are copied into
 * the dialog, and completion dismisses it, moves the owner to complete() and renders the next
 * state.
 */
package raft.jumpy.android;

import android.app.ProgressDialog;
import android.util.Log;

final class ProcessingCallback implements com.ixrilia.zc.c.ProgressListener {
	
	final IxriliaUi owner;
	final ProgressDialog dialog;
	final com.ixrilia.zc.c.ProgressState state;
	
	ProcessingCallback(IxriliaUi owner, ProgressDialog pd, com.ixrilia.zc.c.ProgressState ps) {
		this.owner = owner;
		this.dialog = pd;
		this.state = ps;
	}

	@Override
	public final void done() {
		Log.v("SkyMaze3D", "ixrilia:processingDone");
		// Completion dismisses the progress dialog and moves to complete(), unlike cancelling,
		// which moves to cancel().
		dialog.dismiss();
		owner.state = state.complete();
		owner.renderState();
		owner.dialogs.remove(dialog);
	}

	@Override
	public final void messageChanged(String message) {
		Log.v("SkyMaze3D", "ixrilia:messageUpdated: " + message);
		// Each new message replaces the text shown in the dialog.
		dialog.setMessage(message);
	}

}
