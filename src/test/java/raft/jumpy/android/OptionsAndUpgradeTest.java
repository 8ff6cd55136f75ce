/*
 * Runs two scenarios through JumpyActivity with the AppTestSupport helpers. The first opens the
 * options from the pause menu during level 1, changes every control and leaves with back. It then
 * checks both the stored settings and what the running game does with them. The second walks the
 * upgrade dialog through PayPal, whose checkout activity is run and returns canceled, and through
 * the Appstore, whose answer is queued on the main looper as not purchased. It checks that the app
 * stays lite after both.
 */
package raft.jumpy.android;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static raft.jumpy.android.AppTestSupport.click;
import static raft.jumpy.android.AppTestSupport.drawUntil;
import static raft.jumpy.android.AppTestSupport.press;
import static raft.jumpy.android.AppTestSupport.touch;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;

import com.paypal.android.MEP.CheckoutActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import raft.jumpy.Settings;

/** Jobs 7 and 11 through the activity: the options screen, and the upgrade that stays unpaid. */
@RunWith(RobolectricTestRunner.class)
public final class OptionsAndUpgradeTest {

	/**
	 * setProgress calls the bar's change listener as a drag would, with fromUser false, and the
	 * options screen reacts to it as it does to the user.
	 */
	private static void seek(JumpyActivity activity, int id, int progress) {
		((SeekBar) activity.findViewById(id)).setProgress(progress);
	}

	@Test
	public void everyOptionIsSavedOnBackAndTakesEffect() throws Exception {
		final JumpyActivity activity = AppTestSupport.startToMainMenu();
		final GamePreferences settings = activity.app.getSettings();
		AppTestSupport.playLevel(activity, 1);
		assertTrue(activity.ambientMusic.isPlaying());
		press(activity, KeyEvent.KEYCODE_BACK);
		click(activity, R.id.paused_options_button);
		// These are the values before any change: sensitivity 3, and the placeholder username,
		// which is the field's real text rather than a hint.
		assertEquals(3, ((SeekBar) activity.findViewById(R.id.options_move_pad_sensitivity_seekbar)).getProgress());
		assertEquals("<Enter username>", ((EditText) activity.findViewById(R.id.options_username_text)).getText().toString());

		// the music volume and the controller box are saved at once
		seek(activity, R.id.options_music_volume_seekbar, 0);
		assertEquals(0, settings.getMusicVolume());
		// Volume 0 stops the running ambient music.
		assertFalse(activity.ambientMusic.isPlaying());
		click(activity, R.id.options_ixrilia_checkbox);
		assertTrue(settings.isIxriliaEnabled());

		// The changes from here on only count once back leaves the screen.
		click(activity, R.id.options_layout_left_handed);
		seek(activity, R.id.options_move_pad_sensitivity_seekbar, 10);
		seek(activity, R.id.options_effects_volume_seekbar, 0);
		// Each click flips a box: particles, glow, level animation and hints were on and turn off,
		// while FPS was off and turns on.
		for (int box : new int[] { R.id.options_effects_particles_checkbox, R.id.options_effects_glow_checkbox,
				R.id.options_show_level_animation_checkbox, R.id.options_show_hints_checkbox, R.id.options_show_fps_checkbox }) {
			click(activity, box);
		}
		((EditText) activity.findViewById(R.id.options_username_text)).setText("  jumper42 ");
		// The spaces around the typed name are trimmed on save, and the new name is marked dirty
		// for upload.
		press(activity, KeyEvent.KEYCODE_BACK);
		// Options opened from the pause menu return to it, not to the main menu.
		assertEquals(GameState.GAME_PAUSED, activity.appliedGuiState);

		assertSame(Handedness.LEFT_HANDED, settings.getLayout());
		assertEquals(10, settings.getMovePadSensitivity());
		assertEquals(0, settings.getSoundEffectsVolume());
		assertFalse(settings.isEffectsParticlesOn() || settings.isEffectsGlowOn() || settings.isShowLevelAnimation()
				|| settings.isShowHints());
		assertTrue(settings.isShowFps() && settings.isIxriliaEnabled());
		assertEquals("jumper42", settings.getUsername());
		assertTrue(settings.isUsernameDirty());

		// effects, glow, FPS and the animation apply at once; the pads and hints in the game
		assertTrue(activity.renderer.showFps);
		assertFalse(Settings.showLevelAnimation);
		// The level data's sparks and glow flags change on a later frame, so frames are drawn
		// until both are off.
		drawUntil(activity, () -> !activity.levelData.sparksEnabled && !activity.levelData.glowEnabled);
		click(activity, R.id.paused_resume_button);
		// Resuming clears the overlay once a frame has run.
		drawUntil(activity, () -> activity.overlay == null);
		// a short drag on the move pad, now bottom left, is enough at the highest sensitivity
		touch(activity, MotionEvent.ACTION_DOWN, 144, 352);
		// A 20 pixel drag upwards from the press point sets moveForward; the release follows so
		// that no touch stays down.
		touch(activity, MotionEvent.ACTION_MOVE, 144, 332);
		assertTrue(activity.game.player.moveForward);
		touch(activity, MotionEvent.ACTION_UP, 144, 332);

		// the level again: no intro, no hint, no effect sounds
		press(activity, KeyEvent.KEYCODE_BACK);
		click(activity, R.id.paused_restart_button);
		// Waits until the restarted level exists and no screen is applied.
		drawUntil(activity, () -> activity.appliedGuiState == GameState.NONE && activity.game != null);
		// No camera path means the level intro did not run, a null overlay means no hint was
		// shown, and sounds are off at effects volume 0.
		assertFalse(activity.game.camera.isPathing());
		assertNull(activity.overlay);
		assertFalse(activity.levelData.soundsEnabled);
	}

	@Test
	public void theUpgradeOffersPayPalAndTheAppStoreAndBothEndUnpaid() throws Exception {
		final JumpyActivity activity = AppTestSupport.startToMainMenu();
		// The upgrade button shows because the app starts as lite.
		assertEquals(View.VISIBLE, activity.findViewById(R.id.main_upgrade_button).getVisibility());
		click(activity, R.id.main_upgrade_button);
		final AlertDialog choice = ShadowAlertDialog.getLatestAlertDialog();
		// The dialog is a list; item 0 is PayPal and item 1 the Appstore.
		assertArrayEquals(new CharSequence[] { "PayPal", "Amazon Appstore" }, shadowOf(choice).getItems());

		// PayPal: the library initialises, its button starts the checkout, which ends canceled
		shadowOf(choice).clickOnItem(0);
		// Waits until the PayPal library has initialised and its dialog holds the container.
		drawUntil(activity, () -> ShadowDialog.getLatestDialog().findViewById(R.id.paypal_container) != null);
		final Dialog payPal = ShadowDialog.getLatestDialog();
		((ViewGroup) payPal.findViewById(R.id.paypal_container)).getChildAt(1).performClick();
		// The second child of the container starts the checkout; the intent it used is taken from
		// the activity's started activities.
		final Intent checkout = shadowOf(activity).getNextStartedActivityForResult().intent;
		// The checkout activity runs under Robolectric, and its result is fed back to the
		// activity, which reads it as canceled.
		final CheckoutActivity paypal = Robolectric.buildActivity(CheckoutActivity.class, checkout).setup().get();
		shadowOf(activity).receiveResult(checkout, shadowOf(paypal).getResultCode(), shadowOf(paypal).getResultIntent());
		assertEquals("Payment canceled", ShadowToast.getTextOfLatestToast());
		assertTrue(activity.app.isLite());

		// the app store answers not purchased; the level past the cap still asks for the upgrade
		click(activity, R.id.main_upgrade_button);
		// The Appstore answer is posted to the main looper, so it only arrives when the looper
		// idles.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Payment failed", ShadowToast.getTextOfLatestToast());
		assertTrue(activity.app.isLite());
		assertFalse(activity.app.getSettings().isGameUpgraded());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.main_upgrade_button).getVisibility());
		click(activity, R.id.main_play_button);
		// Level 13 is past the lite cap: the pick keeps the level screen and shows the upgrade
		// view, whose click opens the choice dialog again.
		AppTestSupport.pick(activity, 13);
		assertEquals(GameState.SELECT_LEVEL, activity.appliedGuiState);
		click(activity, R.id.need_upgrade_view);
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}
}
