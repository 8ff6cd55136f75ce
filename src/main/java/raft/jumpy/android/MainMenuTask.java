/*
 * Runnable that switches the activity's GUI to the MAIN_MENU state.
 */
package raft.jumpy.android;

final class MainMenuTask implements Runnable
{
	final JumpyActivity activity;

	MainMenuTask(JumpyActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void run()
	{
		JumpyActivity.showGui(activity, GameState.MAIN_MENU);
	}
}
