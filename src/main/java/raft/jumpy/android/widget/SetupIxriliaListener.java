package raft.jumpy.android.widget;

import android.view.View;

import raft.jumpy.android.JumpyActivity;

final class SetupIxriliaListener implements View.OnClickListener {
	final OptionsWidget widget;

	SetupIxriliaListener(OptionsWidget widget) {
		this.widget = widget;
	}

	@Override
	public final void onClick(View view) {
		// Clicking the setup view shows the controller's connect menu.
		JumpyActivity.getInstance().showControllerMenu();
	}

}
