/*
 * Click handler for the upgrade button; it sends action code 1002, as NeedUpgradeClickListener
 * does, to the menu's listener if set.
 */
package raft.jumpy.android.widget;

import android.view.View;

final class MainUpgradeListener implements View.OnClickListener {
	final MainMenuWidget widget;

	MainUpgradeListener(MainMenuWidget widget) {
		this.widget = widget;
	}

	@Override
	public final void onClick(View view) {
		if (widget.listener != null) {
			widget.listener.onAction(1002);
		}
	}
}
