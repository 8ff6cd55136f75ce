package raft.jumpy.android.widget;

import android.view.View;

/**
 * Click handler for the options button; it sends action code 1004 to the main menu's listener if
 * one is set.
 */
final class MainOptionsListener implements View.OnClickListener {
	final MainMenuWidget widget;

	MainOptionsListener(MainMenuWidget widget) {
		this.widget = widget;
	}

	@Override
	public final void onClick(View view) {
		if (widget.listener != null) {
			widget.listener.onAction(1004);
		}
	}
}
