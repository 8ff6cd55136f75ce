/*
 * The callback set that the screens use to report the user's choices.
 */
package raft.jumpy;

/**
 * Receives the screens' actions: the options screen closing, a menu action code and the chosen
 * level.
 */
public interface WidgetListener {
	void onOptionsClosed();
	void onAction(int action);
	void onLevelSelected(int levelId);
}
