package raft.jumpy;

/**
 * Receives the screens' actions: a menu action code, the chosen level, and the options screen
 * closing.
 */
public interface WidgetListener {
	void onOptionsClosed();
	void onAction(int action);
	void onLevelSelected(int levelId);
}
