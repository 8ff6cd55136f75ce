/*
 * Click handler for the high scores button; it sends action code 1010 to the main menu's listener
 * if one is set.
 */
package raft.jumpy.android.widget;

import android.view.View;

final class MainHighScoresListener implements View.OnClickListener {
	final MainMenuWidget widget;

	MainHighScoresListener(MainMenuWidget widget) {
		this.widget = widget;
	}

	@Override
	public final void onClick(View view) {
		if (widget.listener != null) {
			widget.listener.onAction(1010);
		}
	}
}
