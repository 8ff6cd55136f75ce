/*
 * Click handler on the level screen's upgrade notice; it sends action code 1002, like the main
 * menu's upgrade button, when a listener is set.
 */
package raft.jumpy.android.widget;

import android.view.View;

final class NeedUpgradeClickListener implements View.OnClickListener {
	final SelectLevelWidget widget;

	NeedUpgradeClickListener(SelectLevelWidget widget) {
		this.widget = widget;
	}

	@Override
	public final void onClick(View view) {
		if (widget.listener != null) {
			widget.listener.onAction(1002);
		}
	}
}
