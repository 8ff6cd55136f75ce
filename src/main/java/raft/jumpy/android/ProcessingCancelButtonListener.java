package raft.jumpy.android;

import android.content.DialogInterface;
import android.util.Log;

final class ProcessingCancelButtonListener implements DialogInterface.OnClickListener {
	
	final IxriliaUi owner;
	final com.ixrilia.zc.c.d state;
	
	ProcessingCancelButtonListener(IxriliaUi owner, com.ixrilia.zc.c.d ps) {
		this.owner = owner;
		this.state = ps;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		Log.v("SkyMaze3D", "ixrilia:ProcessingDialogState, onCancelButtonClick");
		// Attached only when ds.b() is true; it ends in c(), just like the dialog's cancel
		// listener.
		owner.state = state.c();
		owner.renderState();
		owner.dialogs.remove(dialog);
	}

}
