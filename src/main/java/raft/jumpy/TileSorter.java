/*
 * Comparator for sorting a cell's tiles.
 */
package raft.jumpy;

import java.util.Comparator;

/** Orders a cell's tiles by elevation, highest (smallest) first. */
final class TileSorter implements Comparator<Tile> {

	TileSorter(Cell cell) {
	}

	@Override
	public final int compare(Tile a, Tile b) {
		// Short elevations can't overflow the int difference. For example, 4 and 1 give 3, so
		// elevation 1 sorts first.
		return a.elevation - b.elevation;
	}
}
