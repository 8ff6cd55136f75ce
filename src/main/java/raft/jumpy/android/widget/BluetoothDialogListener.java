/*
 * Positive-button handler for the no-Bluetooth alert; its onClick does nothing, so pressing Ok
 * only dismisses the dialog.
 */
package raft.jumpy.android.widget;

import android.content.DialogInterface;

final class BluetoothDialogListener implements DialogInterface.OnClickListener {
	final IxriliaCheckListener parent;

	BluetoothDialogListener(IxriliaCheckListener parent) {
		this.parent = parent;
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int i) {
	}
}
