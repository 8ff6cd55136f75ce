/*
 * Checks the shipped level list and the parser against bundled files. Ids and indexes must run in
 * order, every level must build into a Game, every tile and item type must be used somewhere, and
 * broken test files must be refused.
 */
package raft.jumpy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import java.util.NoSuchElementException;
import org.junit.Test;

public class LevelFilesTest {

	@Test
	public void shippedLevelsAreListedInIdOrderAndEachBuildsAGame() throws Exception {
		final LevelInfo[] levels = LevelLoader.getLevelList();
		// the lite version stops after level 12, so there is one more
		assertEquals(13, levels.length);
		int tileTypes = 0, itemTypes = 0;
		for (int i = 0; i < levels.length; i++) {
			// Ids count from 1, indexes from 0.
			assertEquals(i + 1, levels[i].id);
			assertEquals(i, levels[i].index);
			final Level level = LevelLoader.loadLevel(levels[i].id);
			assertEquals(levels[i].name, level.name);
			// Constructing a Game applies its own level checks, such as one start and one end.
			new Game(level);
			for (Object tile : level.getAllTiles()) tileTypes |= ((Tile) tile).type;
			for (Object item : level.getAllItems()) itemTypes |= ((Item) item).type;
		}
		// every tile type (R S E J G L T M D) and item type (d k b) can be met
		assertEquals(511, tileTypes);
		assertEquals(7, itemTypes);
	}

	@Test
	public void brokenLevelFilesAreRejected() {
		assertThrows(IllegalArgumentException.class, () -> new LevelParser("/testlevels/name", 1));
		assertThrows(IllegalArgumentException.class, () -> new LevelParser("/testlevels/char", 1));
		assertThrows(IllegalArgumentException.class, () -> new LevelParser("/testlevels/length", 1));
		assertThrows(IllegalArgumentException.class, () -> new LevelParser("/testlevels/lines", 1));
		// This file fails with NoSuchElementException rather than IllegalArgumentException.
		assertThrows(NoSuchElementException.class, () -> new LevelParser("/testlevels/magnet", 1));
		assertThrows(IllegalArgumentException.class, () -> new LevelParser("/testlevels/dual", 1));
		// A missing resource also gives IllegalArgumentException, not an IOException.
		assertThrows(IllegalArgumentException.class, () -> ResourceLoader.open("/testlevels/none/level.txt"));
	}

	@Test
	public void linesOfThreeBlocksLoad() throws Exception {
		final Level level = new LevelParser("/testlevels/columns", 1).level;
		assertEquals(1, level.getAllItems().size());
	}

	@Test
	public void blankHintsAreLeftOutAndShortOnesKept() throws Exception {
		final Level level = new LevelParser("/testlevels/hint", 1).level;
		assertNull(level.androidHint);
		assertEquals("?", level.ouyaHint);
	}
}
