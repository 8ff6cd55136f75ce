/*
 * Checks what the sound pool played through Robolectric's shadow. openOptions reaches the private
 * pool of SoundPlayer by reflection, clears its record, opens the options and returns the plays of
 * the click sound. Volumes read as the setting over ten, so music at 5 plays at 0.5.
 */
package raft.jumpy.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.SoundPool;
import android.view.KeyEvent;
import android.widget.SeekBar;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSoundPool;

/** Job 13: the ambient music and the effects follow the volume options. */
@RunWith(RobolectricTestRunner.class)
public final class SoundJobTest {

	/** The click sounds that opening the options plays. */
	private static List<ShadowSoundPool.Playback> openOptions(final JumpyActivity activity) throws Exception {
		// The pool is private, so reflection reads it from the activity's assetManager, which must
		// be a SoundPlayer.
		final Field field = SoundPlayer.class.getDeclaredField("soundPool");
		field.setAccessible(true);
		final ShadowSoundPool pool = shadowOf((SoundPool) field.get(activity.assetManager));
		pool.clearPlayed();
		AppTestSupport.click(activity, R.id.main_options_button);
		assertEquals(GameState.OPTIONS, activity.appliedGuiState);
		return pool.getResourcePlaybacks(R.raw.sound_12);
	}

	@Test
	public void musicStartsAndStopsWithItsVolumeAndEffectsPlayAtTheirs() throws Exception {
		final JumpyActivity activity = AppTestSupport.startToMainMenu();
		// the defaults: music at 5, effects at 7
		assertTrue(activity.ambientMusic.isPlaying());
		assertEquals(0.5f, shadowOf(activity.ambientMusic).getLeftVolume(), 1e-6f);
		// Effects at 7 give the click a left volume of 0.7.
		assertEquals(0.7f, openOptions(activity).get(0).leftVolume, 1e-6f);

		final SeekBar music = activity.findViewById(R.id.options_music_volume_seekbar);
		music.setProgress(0);
		// The music bar acts at once: 0 stops the music, and 8 starts it again at 0.8.
		assertFalse(activity.ambientMusic.isPlaying());
		music.setProgress(8);
		assertTrue(activity.ambientMusic.isPlaying());
		assertEquals(0.8f, shadowOf(activity.ambientMusic).getLeftVolume(), 1e-6f);

		// the effects volume takes effect when the options close
		final SeekBar effects = activity.findViewById(R.id.options_effects_volume_seekbar);
		effects.setProgress(3);
		AppTestSupport.press(activity, KeyEvent.KEYCODE_BACK);
		assertEquals(GameState.MAIN_MENU, activity.appliedGuiState);
		// After back, the click plays at 3 over 10.
		assertEquals(0.3f, openOptions(activity).get(0).leftVolume, 1e-6f);
		// at 0 the click is silent
		effects.setProgress(0);
		AppTestSupport.press(activity, KeyEvent.KEYCODE_BACK);
		// At 0 no play is recorded at all, rather than a play at volume 0.
		assertTrue(openOptions(activity).isEmpty());
		// The music setting of 8 outlasts both visits to the options.
		assertEquals(8, activity.app.getSettings().getMusicVolume());
	}
}
