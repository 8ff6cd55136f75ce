package raft.jumpy.android;

import raft.jumpy.android.widget.LevelEndType;

final class LevelCompleteTask implements Runnable
{
	final JumpyActivity activity;
	final boolean	newHighScore;

	LevelCompleteTask(JumpyActivity activity, boolean newHighScore)
	{
		this.activity = activity;
		this.newHighScore = newHighScore;
	}

	@Override
	public final void run()
	{
		// A current level at or past the set's count means the last level was finished.
		boolean gameCompleted = (activity.currentLevel >= activity.app.getLevels().length);

		if (gameCompleted)
			activity.levelCompletedWidget.setCompletionType(LevelEndType.GAME_OVER);
		else
		{
			if (activity.app.isLite()
					&& activity.currentLevel >= 12)
				activity.levelCompletedWidget.setCompletionType(LevelEndType.LITE_OVER);
			else
				activity.levelCompletedWidget.setCompletionType(LevelEndType.REGULAR);
		}

		activity.levelCompletedWidget.showResults(newHighScore, activity.game.score);
		// Widgets are filled in before the state switch shows them.
		activity.selectLevelWidget.refreshLevels();

		JumpyActivity.showGui(activity, GameState.LEVEL_COMPLETED);
		
		// submit the score if it is a new high score or an earlier submission is still pending
		if (newHighScore || activity.app.getSettings().isScoreDirty())
			activity.app.getSettings().saveHighScore();

		// submit the player context if there is a new high score or an earlier one is still pending
		if (newHighScore || activity.app.getSettings().isContextDirty())
			activity.app.getSettings().saveContext();
	}
}
