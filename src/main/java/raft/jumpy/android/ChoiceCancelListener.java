package raft.jumpy.android;

import android.content.DialogInterface;

final class ChoiceCancelListener implements DialogInterface.OnCancelListener {

	final IxriliaUi owner;
	final com.ixrilia.zc.c.h state;

	ChoiceCancelListener(IxriliaUi owner, com.ixrilia.zc.c.h cd) {
		this.owner = owner;
		this.state = cd;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		// Cancelling goes to b(), separate from any selection made through a(which).
		owner.state = state.b();
		owner.renderState();
		owner.dialogs.remove(dialog);
	}

}
