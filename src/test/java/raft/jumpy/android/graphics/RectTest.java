package raft.jumpy.android.graphics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class RectTest {

	/** A touch area is a pad's rectangle grown by a margin; its right and bottom edges lie outside. */
	@Test
	public void grownAreaContainsTheMarginButNotTheFarEdges() {
		final Rect area = new Rect();
		area.set(new Rect(10, 20, 100, 50));
		area.grow(5);
		assertTrue(area.contains(5, 15));
		assertTrue(area.contains(114, 74));
		assertFalse(area.contains(115, 40));
		assertFalse(area.contains(50, 75));
		assertFalse(area.contains(4, 40));

		area.scale(0.5f);
		assertEquals(55, area.width);
		assertEquals(30, area.height);
	}
}
