package raft.jumpy.android;

import android.content.DialogInterface;

final class ChoiceClickListener implements DialogInterface.OnClickListener {

	final IxriliaUi owner;
	final com.ixrilia.zc.c.ChoiceState state;

	ChoiceClickListener(IxriliaUi owner, com.ixrilia.zc.c.ChoiceState cd) {
		this.owner = owner;
		this.state = cd;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// which is the tapped item's index in the cd.getDeviceNames() array the dialog was built from.
		owner.state = state.choose(which);
		owner.renderState();
		owner.dialogs.remove(dialog);
	}

}
