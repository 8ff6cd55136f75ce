/*
 * Posted by OptionsWidget.setVisibility to run one second later, it logs whether the options
 * widget then holds focus or has focusable children.
 */
package raft.jumpy.android.widget;

import android.util.Log;

final class FocusDelayRunnable implements Runnable {
	final OptionsWidget widget;

	FocusDelayRunnable(OptionsWidget widget) {
		this.widget = widget;
	}

	@Override
	public final void run() {
		Log.i("SkyMaze3D", "OptionsWidget.setVisibility+1000, hasFocus: " + widget.hasFocus() + ", hasFocusable: " + widget.hasFocusable());
	}

}
