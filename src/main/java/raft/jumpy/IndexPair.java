/*
 * Holds two short arrays side by side. The constructor keeps the given references without copying
 * them or checking their lengths.
 */
package raft.jumpy;

/** Two index arrays of equal length, read from a level's index files. */
public final class IndexPair {
	public final short[] first, second;

	IndexPair(short[] first, short[] second) {
		this.first = first;
		this.second = second;
	}
}
