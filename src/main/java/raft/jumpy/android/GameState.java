package raft.jumpy.android;

/**
 * NONE    = not in any GUI state
 * MAIN_MENU = rendering the main menu
 * SELECT_LEVEL = main menu's sub-menu
 * LOADING = in-game menu: loading
 * GAME_PAUSED = in-game menu: pause menu
 * LEVEL_COMPLETED = in-game menu: level completed
 * LEVEL_FAILED = in-game menu: level failed
 * ABOUT    = about!
 *
 */
enum GameState
{
	/**
	 * NONE means in-game play to GameRenderer. OPTIONS and HIGH_SCORES are not in the list above.
	 */
	NONE, MAIN_MENU, SELECT_LEVEL, LOADING, GAME_PAUSED, LEVEL_COMPLETED, LEVEL_FAILED, OPTIONS, HIGH_SCORES, ABOUT
}
