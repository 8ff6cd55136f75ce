/*
 * Click handler for the main menu's about button; it sends action code 1011 to the menu's listener
 * when one is set.
 */
package raft.jumpy.android.widget;

import android.view.View;

final class MainAboutListener implements View.OnClickListener {
	final MainMenuWidget widget;

	MainAboutListener(MainMenuWidget widget) {
		this.widget = widget;
	}

	@Override
	public final void onClick(View view) {
		if (widget.listener != null) {
			widget.listener.onAction(1011);
		}
	}
}
