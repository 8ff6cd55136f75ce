package raft.jumpy.android;

import android.content.DialogInterface;

final class MessageOkListener implements DialogInterface.OnClickListener {
	
	final IxriliaUi owner;
	final com.ixrilia.zc.c.MessageState state;
	
	MessageOkListener(IxriliaUi owner, com.ixrilia.zc.c.MessageState state) {
		this.owner = owner;
		this.state = state;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Advances to close(), renders it, then drops this dialog from the list dispose() dismisses.
		owner.state = state.close();
		owner.renderState();
		owner.dialogs.remove(dialog);
	}

}
