package raft.jumpy.android.widget;

import android.view.View;

import raft.jumpy.LevelInfo;

final class LevelClickAnimationRunnable implements Runnable {
	final LevelClickListener parent;
	final View view;
	final LevelInfo info;

	LevelClickAnimationRunnable(LevelClickListener parent, View view, LevelInfo info) {
		this.parent = parent;
		this.view = view;
		this.info = info;
	}

	@Override
	public final void run() {
		// Clears the wave animation from the view, then reports the level id through
		// onLevelSelected if a listener is set.
		view.setAnimation(null);
		if (parent.widget.listener != null) {
			parent.widget.listener.onLevelSelected(info.id);
		}
	}
}
