/*
 * Sorts level entries by ascending id.
 */
package raft.jumpy;

import java.util.Comparator;

/** Orders levels by id. */
final class LevelInfoComparator implements Comparator<LevelInfo> {

	@Override
	public final int compare(LevelInfo a, LevelInfo b) {
		// Integer.compare stays correct even when a subtraction of the two ids would overflow.
		return Integer.compare(a.id, b.id);
	}
}
