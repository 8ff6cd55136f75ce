package raft.jumpy.android;

import android.content.DialogInterface;

final class MessageCancelListener implements DialogInterface.OnCancelListener {
	
	final IxriliaUi owner;
	final com.ixrilia.zc.c.MessageState state;
	
	MessageCancelListener(IxriliaUi owner, com.ixrilia.zc.c.MessageState state) {
		this.owner = owner;
		this.state = state;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		// Cancelling leads to the same next state, close(), as the OK button.
		owner.state = state.close();
		owner.renderState();
		owner.dialogs.remove(dialog);
	}

}
