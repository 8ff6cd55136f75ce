/*
 * Builds one-column levels in code and steps Game one update at a time to check tile effects,
 * items, scoring, movement and view turning. The helpers game, at, rollTo, run, rise and
 * jumpHeight are shared with CameraTest. y grows downward, so rising means y getting smaller.
 */
package raft.jumpy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.selnorex.engine.Vector3;
import org.junit.Test;

/** The tile, item, scoring and turning rules, on one-column levels built in code. */
public class RulesTest {

	/**
	 * Tile letter i of tiles (R S E J G L T M D = type 1, 2, 4 ... 256) stands at row i, elevation
	 * 1; item letter i of items (d k b = 1, 2, 4) at the same place, a box one higher.
	 */
	static Game game(int timeLimit, String tiles, String items) {
		final Level level = new Level(1, tiles.length(), "test", timeLimit, null, null, null);
		for (short z = 0; z < tiles.length(); z++) {
			// indexOf gives the type's bit number, or -1 for '.' or any other letter, which places
			// nothing; for example 'E' is bit 2, type 4. The items string must be at least as long
			// as the tiles string.
			final int tile = "RSEJGLTMD".indexOf(tiles.charAt(z)), item = "dkb".indexOf(items.charAt(z));
			if (tile >= 0) level.addTile(new Tile(1 << tile, (short) 0, z, (short) 1));
			// Elevation 0 is one level above the tiles' elevation 1, so a box hangs over its row.
			if (item >= 0) level.addItem(new Item(1 << item, (short) 0, z, (short) (item == 2 ? 0 : 1)));
		}
		final Game game = new Game(level);
		game.camera.cancelPath();
		run(game, 10);
		return game;
	}

	static Vector3 at(Game game) {
		return game.player.copyPositionTo(new Vector3((byte) 0));
	}

	/** Rolls forward until the ball is over the row, then lets go. */
	static void rollTo(Game game, int row) {
		// Stops once z reaches row - 0.5, or after 300 updates; forward is released afterwards so
		// later updates stop pushing.
		for (int i = 0; i < 300 && at(game).z < row - 0.5f; i++) {
			game.player.moveForward = true;
			game.update();
		}
		game.player.moveForward = false;
	}

	static void run(Game game, int updates) {
		for (int i = 0; i < updates; i++) game.update();
	}

	/** How far up from where it is the ball gets within the updates. */
	static float rise(Game game, int updates) {
		final float start = at(game).y;
		float top = start;
		// top is sampled before each update, so the smallest y, the highest point, is taken over
		// the start and the results of the first updates - 1 updates.
		for (int i = 0; i < updates; i++, game.update()) top = Math.min(top, at(game).y);
		return start - top;
	}

	/** How far one jump from where the ball rests takes it up. */
	static float jumpHeight(Game game) {
		final float rest = at(game).y;
		game.player.jumpRequested = true;
		game.update();
		game.player.jumpRequested = false;
		// The height adds the climb in the jump's first update to the further rise over 100 more
		// updates, after which the ball must be back at rest.
		final float height = rest - at(game).y + rise(game, 100);
		assertEquals(rest, at(game).y, 0.01f);
		return height;
	}

	@Test
	public void jumperTileCostsALifeAfterItsCountdown() {
		// 'J' is type 8: the ball starts dying on reaching it, the life goes 64 updates later, and
		// the next update puts the ball back at row 0.
		final Game game = game(60, "SJE", "...");
		rollTo(game, 1);
		assertTrue(game.player.isDying());
		assertEquals(3, game.getLives());
		run(game, 64);
		assertEquals(2, game.getLives());
		game.update();
		assertEquals(0, at(game).z, 0.001f);
	}

	@Test
	public void lavaTileAndOpenDualTileLaunchTheBall() {
		// 'L' is type 32 and 'D' is type 256; both throw the ball about 5.5 up.
		for (String tiles : new String[] { "SLE", "SDE" }) {
			final Game game = game(60, tiles, "...");
			rollTo(game, 1);
			assertEquals(tiles, 5.5f, rise(game, 80), 0.1f);
		}
		final Game game = game(60, "SDE", "...");
		final Tile dual = (Tile) game.level.getTilesOfType(256).get(0);
		// With a cycle length of 1000 and an active window of 1, the dual tile is closed when the
		// ball arrives and does not throw it.
		dual.setCycleLength(1000);
		dual.setActiveWindow(1);
		rollTo(game, 1);
		assertFalse(dual.open);
		assertEquals(0, rise(game, 80), 0.01f);
	}

	@Test
	public void glassTileSinksAndDropsTheBallThatStaysOnIt() {
		// 'G' is type 16; two updates after the ball arrives the tile is no longer open, and the
		// ball falls past it with no current tile.
		final Game game = game(60, "SGE", "...");
		rollTo(game, 1);
		final Tile glass = game.getCurrentTile();
		run(game, 2);
		assertFalse(glass.open);
		run(game, 80);
		assertTrue(at(game).y > 1.5f);
		assertSame(null, game.getCurrentTile());
	}

	@Test
	public void teleportTileSendsTheBallToAnotherThatStaysClosedAWhile() {
		// The two 'T' tiles, type 64, form a pair: the ball leaves row 1 and lands on row 3.
		final Game game = game(60, "STET", "....");
		rollTo(game, 1);
		assertTrue(game.player.isWarping());
		run(game, 110);
		assertEquals(3, at(game).z, 0.2f);
		final Tile target = game.getCurrentTile();
		assertEquals(64, target.type);
		assertFalse(target.open);
		int updates = 0;
		while (!target.open && updates < 300) { game.update(); updates++; }
		// 248 updates from the teleport, counting the one that made it
		assertEquals(248 - 1 - 110, updates);
	}

	@Test
	public void openMagnetTileMakesJumpsLower() {
		// A plain jump reaches 1.5; on the opened 'M' tile, type 128, a jump reaches 0.6.
		assertEquals(1.5f, jumpHeight(game(60, "SE", "..")), 0.05f);
		final Game game = game(60, "SME", "...");
		rollTo(game, 1);
		run(game, 10);
		assertTrue(game.getCurrentTile().open);
		assertEquals(0.6f, jumpHeight(game), 0.05f);
	}

	@Test
	public void exitOpensWithTheLastKeyAndABoxFallsToThreeJumpsFromBelow() {
		Game game = game(60, "SE", ".k");
		rollTo(game, 1);
		// the ball took the key on the exit, which opens for the next contact
		assertTrue(game.allEndsReached());
		run(game, 1);
		assertTrue(game.isCompleted());

		// The box hangs over the start tile. Three jumps from below take it for 30 item score, and
		// the key waits on the exit.
		game = game(60, "SRE", "b.k");
		final Item box = (Item) game.level.getAllItems().get(0);
		jumpHeight(game);
		jumpHeight(game);
		assertTrue(box.isVisible());
		jumpHeight(game);
		assertFalse(box.isVisible());
		assertEquals(30, game.score.itemScore);
		rollTo(game, 2);
		run(game, 1);
		assertTrue(game.isCompleted());
		// every item taken: 100 more
		assertEquals(350, game.score.bonusScore);
	}

	@Test
	public void noTimeBonusPastTheTimeLimit() {
		final Game game = game(1, "SE", "..");
		// With the ten updates game() already ran, this makes 73 updates of 16 ticks, 1168 in all,
		// past the limit of 1 before the ball rolls; the total is then only the 250 completion
		// bonus.
		run(game, 63);
		rollTo(game, 1);
		assertTrue(game.isCompleted());
		assertEquals(0, game.score.timeScore);
		assertEquals(250, game.score.getTotal());
	}

	@Test
	public void heldKeyMovesTheBallItsSpeedOncePerFrame() {
		final Game game = game(60, "SRRRE", ".....");
		final float from = at(game).z;
		game.player.moveForward = true;
		run(game, 10);
		// speeds 0.288, 0.576 ... up to 1.8: 13.248 over ten frames of 0.016
		assertEquals(from + 13.248f * 0.016f, at(game).z, 0.0001f);
	}

	@Test
	public void jumpStopsAtATileOverheadAndPathsStopAtTheirEnd() {
		final Level level = new Level(1, 2, "test", 60, null, null, null);
		// A start tile at elevation 1 with a regular tile right above it at elevation 0, and the
		// exit one row further on.
		level.addTile(new Tile(2, (short) 0, (short) 0, (short) 1));
		level.addTile(new Tile(1, (short) 0, (short) 0, (short) 0));
		level.addTile(new Tile(4, (short) 0, (short) 1, (short) 1));
		final Game game = new Game(level);
		game.camera.cancelPath();
		run(game, 10);
		// the ball rests at 0.7 and its top, 0.3 above, meets the underside at 0.1
		assertEquals(0.3f, jumpHeight(game), 0.0001f);

		final ScalarPath path = ScalarPaths.create(-1.5f, 10f);
		float moved = 0;
		for (int i = 0; i < 20; i++) moved += path.step().value;
		// Twenty steps of a path created with -1.5 and 10 add up to -1.5 × 0.15 / 2 = -0.1125.
		assertEquals(-1.5f * 0.15f / 2, moved, 0.0001f);
	}

	@Test
	public void boxFillsItsCellForLandingAndBumping() {
		final Game game = game(60, "SRE", "b.k");
		final Item box = (Item) game.level.getAllItems().get(0);
		// 0.3 off the cell centre: the ball lands on it from above and bumps it from below
		assertSame(box, game.level.findHitEntity(0, -1f, 0.3f));
		assertSame(box, game.level.findEntityAbove(0.3f, 0.7f, 0));
	}

	@Test
	public void levelsWithoutOneStartAndOneEndOrWithOneTeleportAreRefused() {
		for (String tiles : new String[] { "SR", "RE", "SSE", "STE" }) {
			// No end, no start, two starts, and a lone teleport each make the Game constructor
			// throw.
			assertThrows(tiles, IllegalArgumentException.class, () -> game(60, tiles, "..."));
		}
	}

	@Test
	public void turningTheViewTurnsMovementAQuarterAtATime() {
		final Game game = game(60, "SE", "..");
		final Direction[] clockwise = { Direction.EAST, Direction.SOUTH, Direction.WEST, Direction.NORTH };
		for (Direction facing : clockwise) {
			game.camera.rotateClockwise();
			assertSame(facing, game.player.getFacing());
		}
		game.camera.rotateCounterClockwise();
		assertSame(Direction.WEST, game.player.getFacing());
		game.camera.rotateCounterClockwise();
		game.player.moveForward = true;
		game.update();
		// facing south, forward is -z
		assertTrue(at(game).z < 0);
		assertEquals(0, at(game).x, 0);
	}
}
