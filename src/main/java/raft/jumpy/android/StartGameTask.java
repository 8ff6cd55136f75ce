/*
 * Installs a prepared game, level data and controller on the activity, and clears the renderer's
 * path-cancel and hint-hiding flags so none carry over from an earlier level. It then switches to
 * GUI state NONE, which makes the renderer simulate, and announces the current level.
 */
package raft.jumpy.android;

import raft.jumpy.Game;
import raft.jumpy.scene.LevelData;

final class StartGameTask implements Runnable
{
	final JumpyActivity activity;
	final Game					game;
	final LevelData				levelData;
	final JoystickBallController	controller;

	StartGameTask(JumpyActivity activity, Game game, LevelData levelData,
			JoystickBallController controller)
	{
		this.activity = activity;
		this.game = game;
		this.levelData = levelData;
		this.controller = controller;
	}

	@Override
	public final void run()
	{
		activity.game = game;
		activity.levelData = levelData;
		activity.inputHandler = controller;
		activity.renderer.pendingPathCancel = false;
		activity.renderer.hideHint = false;
		JumpyActivity.showGui(activity, GameState.NONE);
		activity.onLevelChanged(activity.currentLevel);
	}
}
