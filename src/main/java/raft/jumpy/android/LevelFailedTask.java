/*
 * Runnable that switches the activity's GUI to the LEVEL_FAILED state.
 */
package raft.jumpy.android;

final class LevelFailedTask implements Runnable
{
	final JumpyActivity activity;

	LevelFailedTask(JumpyActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void run()
	{
		JumpyActivity.showGui(activity, GameState.LEVEL_FAILED);
	}
}
