package raft.jumpy.android;

import android.content.DialogInterface;

final class MessageOkListener implements DialogInterface.OnClickListener {
	
	final IxriliaUi owner;
	final com.ixrilia.zc.c.c state;
	
	MessageOkListener(IxriliaUi owner, com.ixrilia.zc.c.c state) {
		this.owner = owner;
		this.state = state;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Advances to c(), renders it, then drops this dialog from the list dispose() dismisses.
		owner.state = state.c();
		owner.renderState();
		owner.dialogs.remove(dialog);
	}

}
