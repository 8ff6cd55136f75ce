package raft.jumpy.android;

import android.content.DialogInterface;
import android.util.Log;

final class ProcessingCancelListener implements DialogInterface.OnCancelListener {
	
	final IxriliaUi owner;
	final com.ixrilia.zc.c.ProgressState state;

	ProcessingCancelListener(IxriliaUi owner, com.ixrilia.zc.c.ProgressState ps) {
		this.owner = owner;
		this.state = ps;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		Log.v("SkyMaze3D", "ixrilia:ProcessingDialogState, onCancel");
		// A back-key cancel and the cancel button both lead to cancel(), so either path ends the same
		// way.
		owner.state = state.cancel();
		owner.renderState();
		owner.dialogs.remove(dialog);
	}

}
