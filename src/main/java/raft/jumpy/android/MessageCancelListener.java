package raft.jumpy.android;

import android.content.DialogInterface;

final class MessageCancelListener implements DialogInterface.OnCancelListener {
	
	final IxriliaUi owner;
	final com.ixrilia.zc.c.c state;
	
	MessageCancelListener(IxriliaUi owner, com.ixrilia.zc.c.c state) {
		this.owner = owner;
		this.state = state;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		// Cancelling leads to the same next state, c(), as the OK button.
		owner.state = state.c();
		owner.renderState();
		owner.dialogs.remove(dialog);
	}

}
