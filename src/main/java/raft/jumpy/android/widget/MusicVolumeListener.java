/*
 * Seek bar listener for the options screen's music volume: every progress change, by touch or by
 * code, is saved at once and the running activity reapplies its settings; the tracking callbacks
 * do nothing.
 */
package raft.jumpy.android.widget;

import android.widget.SeekBar;

import raft.jumpy.android.GamePreferences;
import raft.jumpy.android.JumpyActivity;

final class MusicVolumeListener implements SeekBar.OnSeekBarChangeListener {
	final OptionsWidget widget;

	MusicVolumeListener(OptionsWidget widget) {
		this.widget = widget;
	}

	@Override
	public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromTouch) {
		// Saves the widget's music volume on every progress change, reading the widget's bar
		// rather than the one passed in, then refreshes the running activity.
		final GamePreferences settings = widget.jumpyApp.getSettings();
		settings.setMusicVolume(widget.musicVolumeSeekBar.getProgress());
		settings.saveOptions();
		// The option is saved before the refresh is asked for; getInstance reaches the activity
		// through a static call, not through the widget.
		JumpyActivity.getInstance().refreshSettings();
	}

	@Override
	public final void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public final void onStopTrackingTouch(SeekBar seekBar) {
	}
}
