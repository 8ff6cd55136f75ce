/*
 * A gamepad button listener: each press or release becomes pressButton or releaseButton on the
 * activity's input handler, using the action's game action.
 */
package raft.jumpy.android;

import com.ixrilia.zc.action.ButtonAction;

/**
 * Hands the gamepad's button presses and releases, as game actions, to the ball's input handler.
 */
final class ButtonCallback implements com.ixrilia.zc.action.ButtonListener {

	final JumpyActivity activity;

	ButtonCallback(JumpyActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void buttonPressed(ButtonAction action) {
		// Presses that arrive before the input handler exists are dropped, not queued.
		if (activity.inputHandler != null) {
			activity.inputHandler.pressButton(action.getGameAction());
		}
	}

	@Override
	public final void buttonReleased(ButtonAction action) {
		// The same null check applies here, so a release is also dropped while there is no
		// handler.
		if (activity.inputHandler != null) {
			activity.inputHandler.releaseButton(action.getGameAction());
		}
	}

}
