/*
 * Sends action code 1006, the code SelectLevelWidget's back key also sends, to the
 * LevelFailedWidget's listener when one is set.
 */
package raft.jumpy.android.widget;

import android.view.View;

final class LevelFailedMenuListener implements View.OnClickListener {
	final LevelFailedWidget widget;

	LevelFailedMenuListener(LevelFailedWidget widget) {
		this.widget = widget;
	}

	@Override
	public final void onClick(View view) {
		if (widget.listener != null) {
			widget.listener.onAction(1006);
		}
	}
}
