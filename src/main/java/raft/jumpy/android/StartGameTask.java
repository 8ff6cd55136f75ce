package raft.jumpy.android;

import raft.jumpy.Game;
import raft.jumpy.scene.LevelData;

final class StartGameTask implements Runnable
{
	final JumpyActivity activity;
	final Game					game;
	final LevelData				level;
	final JoystickBallController	callback;

	StartGameTask(JumpyActivity activity, Game game, LevelData level,
			JoystickBallController callback)
	{
		this.activity = activity;
		this.game = game;
		this.level = level;
		this.callback = callback;
	}

	@Override
	public final void run()
	{
		activity.game = game;
		activity.levelData = level;
		activity.inputHandler = callback;
		// Clears the previous level's flags before NONE sends onDrawFrame into game drawing.
		activity.renderer.pendingReset = false;
		activity.renderer.skipHud = false;
		JumpyActivity.showGui(activity, GameState.NONE);
		activity.onLevelChanged(activity.currentLevel);
	}
}
