/*
 * Closes a timed message dialog. A dialog that is still showing is dismissed, and close() runs
 * only if the owner still holds this dialog's state, so a newer state is not overwritten.
 */
package raft.jumpy.android;

import android.app.AlertDialog;

final class MessageTimeoutTask implements Runnable {
	
	final IxriliaUi owner;
	final AlertDialog dialog;
	final com.ixrilia.zc.c.MessageState state;
	
	MessageTimeoutTask(IxriliaUi owner, AlertDialog dialog, com.ixrilia.zc.c.MessageState state) {
		this.owner = owner;
		this.dialog = dialog;
		this.state = state;
	}

	@Override
	public final void run() {
		if (dialog.isShowing()) {
			dialog.dismiss();
			if (owner.state == state) {
				owner.state = state.close();
				owner.renderState();
			}
		}
	}

}
