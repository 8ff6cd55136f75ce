/*
 * A mutable level list entry: the id and name are fixed, while the position, best score and flags
 * are rewritten as progress changes.
 */
package raft.jumpy;

/**
 * A level list entry. index is its position in the sorted list; the lock, upgrade and score state
 * is set by the app.
 */
public final class LevelInfo {
	public final int id;
	public final String name;
	public int index, bestScore;
	/**
	 * needsUpgrade is kept separate from locked; Jumpy.updateLevelUnlocks sets both.
	 */
	public boolean locked, needsUpgrade;

	public LevelInfo(int id, String name) {
		this.id = id;
		this.name = name;
	}
}
