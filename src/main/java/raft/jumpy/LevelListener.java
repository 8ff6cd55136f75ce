package raft.jumpy;

/**
 * Receives notice of each update, of score changes and of changes to the lives count.
 */
public interface LevelListener {
	void onUpdate();
	void onScore(int score);
	void onLives(int lives);
}
