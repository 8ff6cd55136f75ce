/*
 * Plays levels to their end through JumpyActivity and checks the completed and failed screens, the
 * saved scores, the level unlocks and the lite-mode upgrade gate. complete holds D-pad up until
 * the GUI state becomes LEVEL_COMPLETED, and holding D-pad down instead loses every life. The
 * values checked on screen are read back from the GamePreferences the activity saves, and a replay
 * or the next level is each waited for until a new game is loaded. Lite mode ends only through the
 * activity's onActivityResult, and only after that does the 13th level become playable.
 */
package raft.jumpy.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static raft.jumpy.android.AppTestSupport.click;
import static raft.jumpy.android.AppTestSupport.drawUntil;
import static raft.jumpy.android.AppTestSupport.holdKeyUntil;

import android.app.Activity;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Gallery;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import raft.jumpy.Game;
import raft.jumpy.LevelStats;

/** Jobs 5 and 6 through the activity: a level completed or lost, and the ways its end screens go on. */
@RunWith(RobolectricTestRunner.class)
public final class LevelEndTest {

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/**
	 * Returns the visibility constant (VISIBLE, INVISIBLE or GONE) of the view with this id in the
	 * activity.
	 */
	private static int shown(JumpyActivity activity, int id) {
		return activity.findViewById(id).getVisibility();
	}

	/** Rolls on (D-pad up) until the level is completed. */
	private static void complete(JumpyActivity activity) throws InterruptedException {
		holdKeyUntil(activity, KeyEvent.KEYCODE_DPAD_UP, () -> activity.appliedGuiState == GameState.LEVEL_COMPLETED);
	}

	@Test
	public void completingALevelShowsItsScoresSavesTheBestAndNextLoadsTheLevelAfter() throws Exception {
		final JumpyActivity activity = AppTestSupport.startToMainMenu();
		final GamePreferences settings = activity.app.getSettings();
		AppTestSupport.playLevel(activity, 1);
		complete(activity);

		final LevelStats score = activity.game.score;
		// The score total and tick count from the first run are kept, to compare with the slower
		// replay below.
		final int total = score.getTotal(), ticks = activity.game.getElapsedTicks();
		final View screen = activity.levelCompletedWidget;
		assertEquals("Level completed", text(screen, R.id.completed_title));
		// Items score 60 and the additional bonus is 350 on this level, so the total label is
		// their sum plus the time bonus; a bonus of 120 would give "530".
		assertEquals("60", text(screen, R.id.completed_items_label));
		assertEquals(String.valueOf(score.getTimeBonus()), text(screen, R.id.completed_time_bonus_label));
		assertEquals("350", text(screen, R.id.completed_additional_bonus_label));
		assertEquals(String.valueOf(60 + 350 + score.getTimeBonus()), text(screen, R.id.completed_total_label));
		assertEquals(String.valueOf(total), text(screen, R.id.completed_overall_label));
		// The first completion always beats the default score, so the new-high-score label shows;
		// the next-level button shows, and the upgrade button is gone, because level 2 is within
		// the lite cap.
		assertEquals(View.VISIBLE, shown(activity, R.id.completed_new_high_score_label));
		assertEquals(View.VISIBLE, shown(activity, R.id.completed_next_level_button));
		assertEquals(View.GONE, shown(activity, R.id.completed_upgrade_button));
		assertEquals(total, settings.getLevelScore(1));
		// With only this level scored, the overall score equals its best total, and level 2
		// becomes the last unlocked level.
		assertEquals(total, settings.getOverallScore());
		assertEquals(2, settings.getLastUnlockedLevel());

		// a slower replay scores less: the best and the overall score stay
		click(activity, R.id.completed_replay_button);
		drawUntil(activity, () -> activity.appliedGuiState == GameState.NONE && activity.game != null);
		AppTestSupport.skipIntro(activity);
		// Waiting more than a second past the first run's finish time before completing lowers the
		// time bonus, so the replay's total must come out lower.
		drawUntil(activity, () -> activity.game.getElapsedTicks() > ticks + 1000);
		complete(activity);
		assertTrue(activity.game.score.getTotal() < total);
		assertEquals(View.GONE, shown(activity, R.id.completed_new_high_score_label));
		// The overall label keeps the stored best, not the replay's total.
		assertEquals(String.valueOf(total), text(screen, R.id.completed_overall_label));
		assertEquals(total, settings.getLevelScore(1));

		click(activity, R.id.completed_next_level_button);
		drawUntil(activity, () -> activity.appliedGuiState == GameState.NONE && activity.game != null);
		assertEquals(2, activity.currentLevel);
		assertEquals("Hot Glass", activity.game.level.name);

		// the gallery shows the best score and the unlocked level
		AppTestSupport.press(activity, KeyEvent.KEYCODE_BACK);
		click(activity, R.id.paused_main_menu_button);
		click(activity, R.id.main_play_button);
		final Gallery gallery = activity.findViewById(R.id.level_gallery);
		// Back at the gallery, the selected entry shows its best-score box, since level 2 is
		// unlocked now.
		assertEquals(View.VISIBLE,
				gallery.getSelectedView().findViewById(R.id.gallery_level_bestscore_container).getVisibility());
		gallery.setSelection(0);
		// Idling the main looper lets the gallery lay out its new selection before that view is
		// read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(String.valueOf(total), text(gallery.getSelectedView(), R.id.gallery_level_bestscore));
	}

	@Test
	public void theLiteCapOffersTheUpgradeAndTheLastLevelEndsTheGame() throws Exception {
		final JumpyActivity activity = AppTestSupport.startToMainMenu();
		final GamePreferences settings = activity.app.getSettings();
		// progress saved by earlier plays
		settings.setLastUnlockedLevel(12);
		settings.saveOptions();
		activity.app.updateLevelUnlocks();

		AppTestSupport.playLevel(activity, 12);
		complete(activity);
		// Completing level 12 unlocks level 13, but in lite mode that level needs the upgrade, so
		// the screen offers the upgrade instead of the next level.
		assertEquals(View.GONE, shown(activity, R.id.completed_next_level_button));
		assertEquals(View.VISIBLE, shown(activity, R.id.completed_upgrade_button));
		assertEquals(13, settings.getLastUnlockedLevel());
		assertTrue(activity.app.getLevels()[12].needsUpgrade);

		// the checkout reports a payment (the test's own call: the billing stand-in never pays)
		activity.onActivityResult(919, Activity.RESULT_OK, null);
		assertFalse(activity.app.isLite());
		click(activity, R.id.completed_main_menu_button);
		AppTestSupport.playLevel(activity, 13);
		complete(activity);
		// Level 13 is the last one, so the title changes and neither the next-level button nor the
		// upgrade button is shown.
		assertEquals("Game completed!", text(activity.levelCompletedWidget, R.id.completed_title));
		assertEquals(View.GONE, shown(activity, R.id.completed_next_level_button));
		assertEquals(View.GONE, shown(activity, R.id.completed_upgrade_button));
	}

	@Test
	public void losingAllLivesShowsTheFailedScreenWhichRetriesOrGoesToTheMenu() throws Exception {
		final JumpyActivity activity = AppTestSupport.startToMainMenu();
		AppTestSupport.playLevel(activity, 1);
		final Game game = activity.game;
		// Rolling backwards with D-pad down loses every life; a failed level saves no score and
		// unlocks nothing.
		holdKeyUntil(activity, KeyEvent.KEYCODE_DPAD_DOWN, () -> activity.appliedGuiState == GameState.LEVEL_FAILED);
		assertEquals(0, game.getLives());
		assertEquals(0, activity.app.getSettings().getLevelScore(1));
		assertEquals(1, activity.app.getSettings().getLastUnlockedLevel());

		click(activity, R.id.failed_retry_button);
		drawUntil(activity, () -> activity.appliedGuiState == GameState.NONE && activity.game != null);
		// Retry builds a new Game that starts again with 3 lives; the intro is skipped before the
		// ball is driven off again.
		assertNotSame(game, activity.game);
		assertEquals(3, activity.game.getLives());
		AppTestSupport.skipIntro(activity);
		holdKeyUntil(activity, KeyEvent.KEYCODE_DPAD_DOWN, () -> activity.appliedGuiState == GameState.LEVEL_FAILED);

		click(activity, R.id.failed_main_menu_button);
		assertEquals(GameState.MAIN_MENU, activity.appliedGuiState);
		drawUntil(activity, () -> true);
		// As with pausing, the game is only released on a frame drawn after the return to the main
		// menu.
		assertNull(activity.game);
	}
}
