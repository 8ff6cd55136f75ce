/*
 * Drives the app's main play path through a JumpyActivity under Robolectric: opening the level
 * gallery, loading and starting a level, steering the ball by keys and touches, and pausing. Every
 * test first reaches the main menu through AppTestSupport.startToMainMenu. Each test then steps
 * the game by drawing frames with drawUntil and checks activity.appliedGuiState, the live
 * activity.game and the player's PlayerMotion fields. The tests rely on these orders: a level must
 * finish loading, with state NONE and a non-null game, before its game is read; and leaving for
 * the main menu only drops the game on a later frame.
 */
package raft.jumpy.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static raft.jumpy.android.AppTestSupport.click;
import static raft.jumpy.android.AppTestSupport.drawUntil;
import static raft.jumpy.android.AppTestSupport.press;
import static raft.jumpy.android.AppTestSupport.touch;

import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Gallery;
import android.widget.TextView;

import com.selnorex.engine.Vector3;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import raft.jumpy.Direction;
import raft.jumpy.Game;
import raft.jumpy.PlayerMotion;

/** Jobs 2-4 through the activity: pick a level in the gallery, play it, pause and resume. */
@RunWith(RobolectricTestRunner.class)
public final class GameFlowTest {

	/**
	 * Looks up the child with the given id under view and returns its text as a String; the id
	 * must name a TextView or the cast fails.
	 */
	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/**
	 * Copies the player's position into a new Vector3, so each snapshot stays fixed while the ball
	 * keeps moving and can be compared with a later one.
	 */
	private static Vector3 ball(JumpyActivity activity) {
		return activity.game.player.copyPositionTo(new Vector3((byte) 0));
	}

	@Test
	public void playShowsTheGalleryAndAPickedLevelLoadsAndRunsItsIntro() throws Exception {
		// The app starts in lite mode, as JumpyActivityTest asserts, which is why a level past the
		// cap asks for the upgrade below.
		final JumpyActivity activity = AppTestSupport.startToMainMenu();
		click(activity, R.id.main_play_button);
		assertEquals(GameState.SELECT_LEVEL, activity.appliedGuiState);

		final Gallery gallery = activity.findViewById(R.id.level_gallery);
		// The gallery lists 13 levels and selects the first; "-" is the best-score text for a
		// level that has no saved score yet.
		assertEquals(13, gallery.getCount());
		assertEquals(0, gallery.getSelectedItemPosition());
		final View first = gallery.getSelectedView();
		assertEquals("1", text(first, R.id.gallery_level_text));
		assertEquals("-", text(first, R.id.gallery_level_bestscore));
		assertEquals(View.VISIBLE, first.findViewById(R.id.gallery_level_bestscore_container).getVisibility());
		assertEquals("First Steps", text(activity.selectLevelWidget, R.id.level_name_label));
		// past the lite cap a level asks for the upgrade; a locked level ignores the tap
		gallery.setSelection(12);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.need_upgrade_view).getVisibility());
		// Level 2 is still locked at this point, so picking it hides the upgrade notice and its
		// best-score box but leaves the screen on SELECT_LEVEL.
		AppTestSupport.pick(activity, 2);
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.need_upgrade_view).getVisibility());
		assertEquals(View.INVISIBLE,
				gallery.getSelectedView().findViewById(R.id.gallery_level_bestscore_container).getVisibility());
		assertEquals(GameState.SELECT_LEVEL, activity.appliedGuiState);

		AppTestSupport.pick(activity, 1);
		assertEquals(GameState.LOADING, activity.appliedGuiState);
		// Loading runs across frames, so the test draws until the GUI state clears to NONE and a
		// Game exists.
		drawUntil(activity, () -> activity.appliedGuiState == GameState.NONE && activity.game != null);
		assertEquals("First Steps", activity.game.level.name);
		assertEquals(1, activity.app.getSettings().getLastPlayedLevel());
		// the intro orbit runs with the clock standing still, until a touch skips it
		for (int i = 0; i < 20; i++) {
			drawUntil(activity, () -> true);
		}
		assertTrue(activity.game.camera.isPathing());
		assertEquals(0, activity.game.getElapsedTicks());
		AppTestSupport.skipIntro(activity);
		drawUntil(activity, () -> activity.game.getElapsedTicks() > 0);
	}

	@Test
	public void theBallAnswersKeysAndTouchesAndTheHudShowsClockAndLives() throws Exception {
		final JumpyActivity activity = AppTestSupport.startToMainMenu();
		AppTestSupport.playLevel(activity, 1);
		final Game game = activity.game;
		final PlayerMotion player = game.player;

		drawUntil(activity, () -> true);
		// Seconds left are the level's time limit minus whole elapsed seconds; %2d pads the
		// minutes, so 95 seconds left reads " 1:35".
		final int left = game.level.timeLimit - game.getElapsedTicks() / 1000;
		assertEquals(String.format("%2d:%02d", left / 60, left % 60), new String(JumpyActivity.timeTemplate));
		assertEquals(3, game.getLives());

		// keys: D-pad up rolls on, a trigger jumps, a shoulder button turns the view
		final float start = ball(activity).z;
		// holdKeyUntil keeps the key down across frames until the condition holds, so the
		// assertion is that the ball rolls at least half a unit forward in z.
		AppTestSupport.holdKeyUntil(activity, KeyEvent.KEYCODE_DPAD_UP, () -> ball(activity).z > start + 0.5f);
		final float rest = ball(activity).y;
		// The ball rises as y falls, so a drop of more than half a unit below the resting height
		// means the trigger made it jump.
		AppTestSupport.holdKeyUntil(activity, KeyEvent.KEYCODE_BUTTON_R2, () -> ball(activity).y < rest - 0.5f);
		press(activity, KeyEvent.KEYCODE_BUTTON_R1);
		assertSame(Direction.EAST, player.getFacing());

		// touch: a drag up on the move pad (bottom right), the jump pad, a swipe across the middle
		touch(activity, MotionEvent.ACTION_DOWN, 656, 352);
		touch(activity, MotionEvent.ACTION_MOVE, 656, 252);
		assertTrue(player.moveForward);
		touch(activity, MotionEvent.ACTION_UP, 656, 252);
		assertFalse(player.moveForward);
		// a drag that the system cancels lets the ball go as a lifted finger does
		touch(activity, MotionEvent.ACTION_DOWN, 656, 352);
		touch(activity, MotionEvent.ACTION_MOVE, 656, 252);
		touch(activity, MotionEvent.ACTION_CANCEL, 656, 252);
		assertFalse(player.moveForward);
		// The jump pad reacts on touch-down: jumpRequested is already set before the finger lifts.
		touch(activity, MotionEvent.ACTION_DOWN, 128, 352);
		assertTrue(player.jumpRequested);
		touch(activity, MotionEvent.ACTION_UP, 128, 352);
		// A swipe 80 pixels to the right across the middle of the screen turns the view, so the
		// facing goes from EAST, set by R1 above, to SOUTH.
		touch(activity, MotionEvent.ACTION_DOWN, 300, 150);
		touch(activity, MotionEvent.ACTION_MOVE, 380, 150);
		touch(activity, MotionEvent.ACTION_UP, 380, 150);
		assertSame(Direction.SOUTH, player.getFacing());
	}

	@Test
	public void backPausesAndThePausedScreenResumesRetriesOpensOptionsAndQuits() throws Exception {
		final JumpyActivity activity = AppTestSupport.startToMainMenu();
		AppTestSupport.playLevel(activity, 1);
		final Game game = activity.game;

		press(activity, KeyEvent.KEYCODE_BACK);
		assertEquals(GameState.GAME_PAUSED, activity.appliedGuiState);
		// The tick count is taken while paused; one more frame must leave it unchanged, which
		// shows the pause screen stops the clock.
		final int ticks = game.getElapsedTicks();
		drawUntil(activity, () -> true);
		assertEquals(ticks, game.getElapsedTicks());
		click(activity, R.id.paused_resume_button);
		assertEquals(GameState.NONE, activity.appliedGuiState);
		drawUntil(activity, () -> game.getElapsedTicks() > ticks);

		// The menu key also pauses the game; it has to, because the options button clicked next
		// belongs to the pause screen.
		press(activity, KeyEvent.KEYCODE_MENU);
		click(activity, R.id.paused_options_button);
		assertEquals(GameState.OPTIONS, activity.appliedGuiState);
		// Back from options opened during a pause goes back to the pause screen, not to the main
		// menu.
		press(activity, KeyEvent.KEYCODE_BACK);
		assertEquals(GameState.GAME_PAUSED, activity.appliedGuiState);

		click(activity, R.id.paused_restart_button);
		drawUntil(activity, () -> activity.appliedGuiState == GameState.NONE && activity.game != null);
		// Restart builds a fresh Game for the same level rather than resetting the old one, so the
		// old reference must differ.
		assertNotSame(game, activity.game);
		assertEquals(1, activity.currentLevel);

		press(activity, KeyEvent.KEYCODE_BACK);
		click(activity, R.id.paused_main_menu_button);
		assertEquals(GameState.MAIN_MENU, activity.appliedGuiState);
		// The game is only dropped on a frame after the switch to the main menu, so one draw must
		// run before it is null.
		drawUntil(activity, () -> true);
		assertNull(activity.game);
	}
}
