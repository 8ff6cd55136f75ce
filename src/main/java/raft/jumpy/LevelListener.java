package raft.jumpy;

/**
 * Receives the screens' actions: a menu action code, the chosen level id, and the options screen closing.
 */
public interface LevelListener {
	void onUpdate();
	void onScore(int score);
	void onLives(int lives);
}
