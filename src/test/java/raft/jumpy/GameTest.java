/*
 * Loads shipped level 1, records listener callbacks in order and skips the intro orbit, then sets
 * one input flag before each update. Checks completion scoring at the exit and game over after
 * three falls.
 */
package raft.jumpy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.selnorex.engine.Vector3;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;

/** Playing a shipped level through Game as the app runs it: input flags, then one update a step. */
public class GameTest {
	final List<String> events = new ArrayList<>();

	Game start(int levelId) throws Exception {
		final Game game = new Game(LevelLoader.loadLevel(levelId));
		game.setListener(new GameEventListener() {
			public void onLevelCompleted() { events.add("completed"); }
			public void onLifeLost() { events.add("life lost"); }
			public void onGameOver() { events.add("game over"); }
		});
		// the intro orbit runs until a touch skips it
		assertTrue(game.camera.isPathing());
		game.camera.cancelPath();
		return game;
	}

	@Test
	public void firstLevelIsCompletedAtTheExitAfterTheKey() throws Exception {
		final Game game = start(1);
		assertEquals("Take the key to open the exit.", game.level.androidHint);
		assertFalse(game.allEndsReached());
		// The 400-update cap ends the loop if the level never completes, and the assertion below
		// then fails.
		for (int i = 0; i < 400 && !game.isCompleted(); i++) {
			game.player.moveForward = true;
			game.update();
		}
		assertTrue(game.isCompleted());
		assertEquals(4, Math.round(game.player.copyPositionTo(new Vector3((byte) 0)).z));
		assertEquals(List.of("completed"), events);
		final LevelStats score = game.score;
		assertEquals(10 + 50, score.getItemsScore());
		// 250 for completing and 100 for taking every item, as RulesTest also shows.
		assertEquals(250 + 100, score.getAdditionalBonus());
		// the bonus is counted before the clock takes the completing update's 16
		assertEquals((30 - (game.getElapsedTicks() - 16) / 1000) * 5, score.getTimeBonus());
		// Example: with 12016 elapsed ticks the time bonus is (30 - 12) × 5 = 90, so the total is
		// 60 + 350 + 90 = 500.
		assertEquals(60 + 350 + score.getTimeBonus(), score.getTotal());
	}

	@Test
	public void firstLevelIsLostWhenTheBallFallsOffThreeTimes() throws Exception {
		final Game game = start(1);
		for (int i = 0; i < 1000 && !game.isGameOver(); i++) {
			// Holding back on every update rolls the ball off the level; each fall costs a life,
			// and the third ends the game.
			game.player.moveBack = true;
			game.update();
		}
		assertTrue(game.isGameOver());
		assertEquals(0, game.getLives());
		assertEquals(List.of("life lost", "life lost", "life lost", "game over"), events);
		assertFalse(game.isCompleted());
	}
}
