package raft.jumpy.android;

import android.content.DialogInterface;

final class ChoiceCancelListener implements DialogInterface.OnCancelListener {

	final IxriliaUi owner;
	final com.ixrilia.zc.c.ChoiceState state;

	ChoiceCancelListener(IxriliaUi owner, com.ixrilia.zc.c.ChoiceState cd) {
		this.owner = owner;
		this.state = cd;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		// Cancelling goes to cancel(), separate from any selection made through choose(which).
		owner.state = state.cancel();
		owner.renderState();
		owner.dialogs.remove(dialog);
	}

}
