/*
 * Shows the dialog for the owner's current state, choosing by state type: nothing, a device list,
 * an indeterminate progress dialog, or a message box. Each dialog's listeners hold the state it
 * was built from, so a user answer advances that exact state. Each dialog is added to
 * owner.dialogs before show(), so dispose() can dismiss it.
 */
package raft.jumpy.android;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.util.Log;

import java.util.Arrays;

final class RenderStateTask implements Runnable {
	
	final IxriliaUi owner;
	
	RenderStateTask(IxriliaUi owner) {
		this.owner = owner;
	}
	
	@Override
	public final void run() {
		switch (owner.state.getType()) {
		case 0: // hidden state
			Log.v("SkyMaze3D", "ixrilia:hiddenState");
			break;
		case 1: // user choice state
			com.ixrilia.zc.c.ChoiceState cd = (com.ixrilia.zc.c.ChoiceState) owner.state;
			Log.v("SkyMaze3D", "ixrilia:user choice: " + Arrays.toString(cd.getDeviceNames()));
			AlertDialog d = new AlertDialog.Builder(owner.activity)
						.setTitle(cd.getTitle())
						.setItems(cd.getDeviceNames(), new ChoiceClickListener(owner, cd))
						.setCancelable(true)
						.setOnCancelListener(new ChoiceCancelListener(owner, cd))
						.create();
			owner.dialogs.add(d);
			d.show();
			break;
		case 2: // processing dialog state
			com.ixrilia.zc.c.ProgressState ds = (com.ixrilia.zc.c.ProgressState) owner.state;
			Log.v("SkyMaze3D", "ixrilia:ProcessingDialogState, message: " + ds.getMessage() + 
						", cancelable: " + ds.isCancelable());
			ProgressDialog pd = new ProgressDialog(owner.activity);
			pd.setIndeterminate(true);
			pd.setIcon(R.drawable.ic_dialog_info);
			pd.setTitle(ds.getTitle());
			pd.setMessage(ds.getMessage());
			pd.setCancelable(ds.isCancelable());
			pd.setOnCancelListener(new ProcessingCancelListener(owner, ds));
			if (ds.isCancelable()) {
				pd.setButton(DialogInterface.BUTTON_POSITIVE, com.ixrilia.zc.c.ProgressState.getCancelLabel(), 
							new ProcessingCancelButtonListener(owner, ds));
			}
			com.ixrilia.zc.c.ProgressListener pl = new ProcessingCallback(owner, pd, ds);
			
			owner.dialogs.add(pd);
			pd.show();
			
			// The listener is attached only after the dialog is tracked and shown, so any done()
			// call finds it in owner.dialogs and on screen.
			ds.setListener(pl);
			break;
		case 3: // message dialog state
			com.ixrilia.zc.c.MessageState ms = (com.ixrilia.zc.c.MessageState) owner.state;
			Log.v("SkyMaze3D", "ixrilia:MessageDialogState, timeout: " + ms.getTimeout() + 
								", message: " + ms.getMessage());
			// An icon value of 0 selects the info drawable, and any other value selects the alert
			// drawable.
			AlertDialog ad = new AlertDialog.Builder(owner.activity)
						.setTitle(ms.getTitle())
						.setMessage(ms.getMessage())
						.setIcon(ms.getIcon() == 0 ? R.drawable.ic_dialog_info:R.drawable.ic_dialog_alert)
						.setCancelable(true)
						.setOnCancelListener(new MessageCancelListener(owner, ms))
						.setPositiveButton(com.ixrilia.zc.c.MessageState.getOkLabel(), new MessageOkListener(owner, ms))
						.create();
			// A timeout of zero or less leaves the dialog open until the user answers; for
			// example, 3000 posts the timeout task to run 3000 ms later.
			if (ms.getTimeout() > 0) {
				long timeout = ms.getTimeout();
				Runnable task = new MessageTimeoutTask(owner, ad, ms);
				// The handler is created on first use; Handler() binds to the looper of the thread
				// running this task, so the delayed task runs on that thread.
				if (owner.handler == null) {
					owner.handler = new Handler();
				}
				owner.handler.postDelayed(task, timeout);
			}
			
			owner.dialogs.add(ad);
			ad.show();
			break;
		// Any other type value shows nothing.
		default: break;
		}
	}

}
