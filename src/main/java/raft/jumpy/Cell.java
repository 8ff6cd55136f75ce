/*
 * A grid cell at a fixed x, y that holds its tile and item arrays. The two lookups walk the tiles
 * in stored order, highest first, to find the nearest tile below or above a height.
 */
package raft.jumpy;

/**
 * One grid cell. Its tiles and items are kept sorted by elevation, highest (smallest) first, and
 * stay null until the first one is added.
 */
final class Cell {
	final int x, y;
	Tile[] tiles;
	Item[] items;

	Cell(int x, int y) {
		this.x = x;
		this.y = y;
	}

	/** The nearest tile whose surface lies below the given height, or null. */
	final Tile getTileBelow(float height) {
		if (tiles != null) {
			// Tiles come highest first, so the first one found below the height is the nearest one
			// beneath it.
			for (Tile tile : tiles) {
				if (tile.isBelow(height)) return tile;
			}
		}
		// Also null when the cell has no tiles yet.
		return null;
	}

	/** The nearest tile whose underside lies above the given height, or null. */
	final Tile getTileAbove(float height) {
		Tile result = null;
		if (tiles != null) {
			for (Tile tile : tiles) {
				// Later tiles are lower, so overwriting on each match leaves the lowest tile that
				// is still above the height, which is the nearest.
				if (tile.isAbove(height)) result = tile;
			}
		}
		return result;
	}
}
