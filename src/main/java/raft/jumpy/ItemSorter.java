/*
 * Comparator for sorting a cell's items.
 */
package raft.jumpy;

import java.util.Comparator;

/** Orders a cell's items by elevation, highest (smallest) first. */
final class ItemSorter implements Comparator<Item> {

	ItemSorter(Cell cell) {
	}

	@Override
	public final int compare(Item a, Item b) {
		// Elevations are shorts, so the int difference can't overflow. For example, 2 and 5 give
		// -3, which puts elevation 2 first.
		return a.elevation - b.elevation;
	}
}
