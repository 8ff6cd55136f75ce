/*
 * Click handler that sends action code 1009 to the LevelFailedWidget's listener, doing nothing
 * while that listener is null.
 */
package raft.jumpy.android.widget;

import android.view.View;

final class LevelFailedRetryListener implements View.OnClickListener {
	final LevelFailedWidget widget;

	LevelFailedRetryListener(LevelFailedWidget widget) {
		this.widget = widget;
	}

	@Override
	public final void onClick(View view) {
		if (widget.listener != null) {
			widget.listener.onAction(1009);
		}
	}
}
