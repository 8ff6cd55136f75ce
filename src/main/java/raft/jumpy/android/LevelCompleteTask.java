package raft.jumpy.android;

import raft.jumpy.android.widget.LevelEndType;

final class LevelCompleteTask implements Runnable
{
	final JumpyActivity activity;
	final boolean	force;

	LevelCompleteTask(JumpyActivity activity, boolean force)
	{
		this.activity = activity;
		this.force = force;
	}

	@Override
	public final void run()
	{
		// A current level at or past the set's count means the last level was finished.
		boolean gameCompleted = (activity.currentLevel >= activity.app.getLevelSet().count);

		if (gameCompleted)
			activity.levelCompletedWidget.setEndType(LevelEndType.GAME_OVER);
		else
		{
			if (activity.app.isLite()
					&& activity.currentLevel >= 12)
				activity.levelCompletedWidget.setEndType(LevelEndType.LITE_OVER);
			else
				activity.levelCompletedWidget.setEndType(LevelEndType.REGULAR);
		}

		activity.levelCompletedWidget.setResult(force, activity.game.score);
		// Widgets are filled in before the state switch shows them.
		activity.selectLevelWidget.refresh();

		activity.setGuiState(GameState.LEVEL_COMPLETED);
		
		// submit the score if forced or a previous submission is still pending
		if (force || activity.app.getPreferences().isScoreDirty())
			activity.app.getPreferences().saveHighScore();

		// submit the player context if forced or a previous submission is still pending
		if (force || activity.app.getPreferences().isContextDirty())
			activity.app.getPreferences().saveContext();
	}
}
