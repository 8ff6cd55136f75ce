/*
 * Click handler for the play button; it sends action code 1001 to the main menu's listener if one
 * is set.
 */
package raft.jumpy.android.widget;

import android.view.View;

final class MainPlayListener implements View.OnClickListener {
	final MainMenuWidget widget;

	MainPlayListener(MainMenuWidget widget) {
		this.widget = widget;
	}

	@Override
	public final void onClick(View view) {
		if (widget.listener != null) {
			widget.listener.onAction(1001);
		}
	}

}
