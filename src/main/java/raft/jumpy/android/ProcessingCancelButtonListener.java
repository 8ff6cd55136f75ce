package raft.jumpy.android;

import android.content.DialogInterface;
import android.util.Log;

final class ProcessingCancelButtonListener implements DialogInterface.OnClickListener {
	
	final IxriliaUi owner;
	final com.ixrilia.zc.c.ProgressState state;
	
	ProcessingCancelButtonListener(IxriliaUi owner, com.ixrilia.zc.c.ProgressState ps) {
		this.owner = owner;
		this.state = ps;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		Log.v("SkyMaze3D", "ixrilia:ProcessingDialogState, onCancelButtonClick");
		// Attached only when ds.isCancelable() is true; it ends in cancel(), just like the dialog's
		// cancel listener.
		owner.state = state.cancel();
		owner.renderState();
		owner.dialogs.remove(dialog);
	}

}
