/*
 * Three callbacks for a game's outcomes: level completed, a life lost and game over.
 */
package raft.jumpy;

/** Told of a game's ends and lost lives, from inside Game.update() on the thread that runs it. */
public interface GameEventListener {
	void onLevelCompleted();
	void onLifeLost();
	void onGameOver();
}
