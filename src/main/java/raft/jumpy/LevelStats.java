/*
 * Holds the three parts of a level score as public fields; the getters read them, and getTotal
 * adds them up.
 */
package raft.jumpy;

/** The scores of one play of a level. */
public final class LevelStats {
	public int itemScore, timeScore, bonusScore;

	public final int getItemsScore() { return itemScore; }
	public final int getTimeBonus() { return timeScore; }
	public final int getAdditionalBonus() { return bonusScore; }
	/**
	 * A plain int sum. For example, items 300, time 120 and bonus 50 give 470.
	 */
	public final int getTotal() { return itemScore + timeScore + bonusScore; }
}
