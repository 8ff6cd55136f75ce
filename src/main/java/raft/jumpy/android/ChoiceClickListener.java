package raft.jumpy.android;

import android.content.DialogInterface;

final class ChoiceClickListener implements DialogInterface.OnClickListener {

	final IxriliaUi owner;
	final com.ixrilia.zc.c.h state;

	ChoiceClickListener(IxriliaUi owner, com.ixrilia.zc.c.h cd) {
		this.owner = owner;
		this.state = cd;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// which is the tapped item's index in the cd.a() array the dialog was built from.
		owner.state = state.a(which);
		owner.renderState();
		owner.dialogs.remove(dialog);
	}

}
