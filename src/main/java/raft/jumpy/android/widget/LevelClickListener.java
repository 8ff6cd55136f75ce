/*
 * Handles taps on the level gallery, where only levels that are neither locked nor flagged
 * needsUpgrade react. It plays the wave animation and the click sound, then posts
 * LevelClickAnimationRunnable to run once the animation has finished.
 */
package raft.jumpy.android.widget;

import android.view.View;
import android.widget.AdapterView;

import raft.jumpy.LevelInfo;
import raft.jumpy.android.JumpyActivity;

final class LevelClickListener implements AdapterView.OnItemClickListener {
	final SelectLevelWidget widget;

	LevelClickListener(SelectLevelWidget widget) {
		this.widget = widget;
	}

	@Override
	public final void onItemClick(AdapterView adapterView, View view, int i, long id) {
		final LevelInfo info = widget.levels[i];
		if (!info.locked && !info.needsUpgrade) {
			view.startAnimation(SelectLevelWidget.loadWaveAnimation(widget.getContext()));
			JumpyActivity.getInstance().playClickSound();
			// loadWaveAnimation returns the same cached instance, so the delay equals the length
			// of the animation just started.
			widget.postDelayed(new LevelClickAnimationRunnable(this, view, info), SelectLevelWidget.loadWaveAnimation(widget.getContext()).getDuration());
		}
	}
}
