/*
 * Reacts to taps on the options screen's ixrilia checkbox. If the box is now checked but the
 * device has no Bluetooth adapter, it shows a non-cancelable alert and unchecks the box. Otherwise
 * it shows or hides the setup view to match and saves the flag at once, instead of waiting for the
 * options screen's back key.
 */
package raft.jumpy.android.widget;

import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.util.Log;
import android.view.View;

import raft.jumpy.android.GamePreferences;
import raft.jumpy.android.JumpyActivity;

final class IxriliaCheckListener implements View.OnClickListener {
	final OptionsWidget widget;

	IxriliaCheckListener(OptionsWidget widget) {
		this.widget = widget;
	}

	@Override
	public final void onClick(View view) {
		if (widget.ixriliaCheckBox.isChecked() && BluetoothAdapter.getDefaultAdapter() == null) {
			Log.w("SkyMaze3D", "no bluetooth, ixrilia will be disabled");
			new AlertDialog.Builder(widget.getContext())
					.setMessage("Your device does not support Bluetooth.\nIxrilia is not available.")
					.setCancelable(false)
					.setPositiveButton("Ok", new BluetoothDialogListener(this))
					.show();
			// Reverting the box here means no setting is written on this path, so the stored flag
			// keeps its old value.
			widget.ixriliaCheckBox.setChecked(false);
		} else {
			widget.setupIxriliaView.setVisibility(widget.ixriliaCheckBox.isChecked() ? View.VISIBLE : View.GONE);
			final GamePreferences settings = widget.jumpyApp.getSettings();
			settings.setIxriliaEnabled(widget.ixriliaCheckBox.isChecked());
			settings.saveOptions();
			JumpyActivity.getInstance().refreshSettings();
		}
	}
}
