/*
 * Click handler that restarts the layout animation of the main menu's buttonGroup, replaying the
 * buttons' entry animation.
 */
package raft.jumpy.android.widget;

import android.view.View;

final class AnimateButtonListener implements View.OnClickListener {
	final MainMenuWidget widget;

	AnimateButtonListener(MainMenuWidget widget) {
		this.widget = widget;
	}

	@Override
	public final void onClick(View view) {
		widget.buttonGroup.startLayoutAnimation();
	}
}
