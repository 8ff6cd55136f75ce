package raft.jumpy.android;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.util.Log;

import java.util.Arrays;

/**
 * Shows the dialog for the type of owner.state; each shown dialog goes into owner.dialogs so
 * dispose() can dismiss it.
 */
final class RenderStateTask implements Runnable {
	
	final IxriliaUi owner;
	
	RenderStateTask(IxriliaUi owner) {
		this.owner = owner;
	}
	
	@Override
	public final void run() {
		// Reads owner.state when run, not when posted, so a change made in between is what gets
		// shown.
		switch (owner.state.g()) {
		case 0: // hidden state
			Log.v("SkyMaze3D", "ixrilia:hiddenState");
			break;
		case 1: // user choice state
			com.ixrilia.zc.c.h cd = (com.ixrilia.zc.c.h) owner.state;
			Log.v("SkyMaze3D", "ixrilia:user choice: " + Arrays.toString(cd.a()));
			AlertDialog d = new AlertDialog.Builder(owner.activity)
						.setTitle(cd.i())
						.setItems(cd.a(), new ChoiceClickListener(owner, cd))
						.setCancelable(true)
						.setOnCancelListener(new ChoiceCancelListener(owner, cd))
						.create();
			owner.dialogs.add(d);
			d.show();
			break;
		case 2: // processing dialog state
			com.ixrilia.zc.c.d ds = (com.ixrilia.zc.c.d) owner.state;
			Log.v("SkyMaze3D", "ixrilia:ProcessingDialogState, message: " + ds.a() + 
						", cancelable: " + ds.b());
			ProgressDialog pd = new ProgressDialog(owner.activity);
			pd.setIndeterminate(true);
			pd.setIcon(R.drawable.ic_dialog_info);
			pd.setTitle(ds.i());
			pd.setMessage(ds.a());
			pd.setCancelable(ds.b());
			pd.setOnCancelListener(new ProcessingCancelListener(owner, ds));
			// The positive button is added only for cancelable states.
			if (ds.b()) {
				pd.setButton(DialogInterface.BUTTON_POSITIVE, com.ixrilia.zc.c.d.e(), 
							new ProcessingCancelButtonListener(owner, ds));
			}
			com.ixrilia.zc.c.b pl = new ProcessingCallback(owner, pd, ds);
			
			owner.dialogs.add(pd);
			pd.show();
			
			// Registered after show(), so a callback fired at once still finds the dialog on
			// screen.
			ds.a(pl);
			break;
		case 3: // message dialog state
			com.ixrilia.zc.c.c ms = (com.ixrilia.zc.c.c) owner.state;
			Log.v("SkyMaze3D", "ixrilia:MessageDialogState, timeout: " + ms.d() + 
								", message: " + ms.b());
			AlertDialog ad = new AlertDialog.Builder(owner.activity)
						.setTitle(ms.i())
						.setMessage(ms.b())
						.setIcon(ms.a() == 0 ? R.drawable.ic_dialog_info:R.drawable.ic_dialog_alert)
						.setCancelable(true)
						.setOnCancelListener(new MessageCancelListener(owner, ms))
						.setPositiveButton(com.ixrilia.zc.c.c.e(), new MessageOkListener(owner, ms))
						.create();
			// Only a positive timeout schedules auto-dismiss; zero or negative leaves the dialog
			// until the user acts.
			if (ms.d() > 0) {
				long timeout = ms.d();
				Runnable task = new MessageTimeoutTask(owner, ad, ms);
				// Created lazily on the first timed message and reused after; new Handler() binds
				// to this thread's looper.
				if (owner.handler == null) {
					owner.handler = new Handler();
				}
				// The delay is in milliseconds: 3000 dismisses after three seconds.
				owner.handler.postDelayed(task, timeout);
			}
			
			owner.dialogs.add(ad);
			ad.show();
			break;
		// Unknown state types show nothing.
		default: break;
		}
	}

}
