/*
 * A gamepad stick listener that forwards each move event to the activity's input handler.
 */
package raft.jumpy.android;

/**
 * Hands the gamepad's stick moves to the ball's input handler; nothing happens before the handler
 * exists.
 */
final class JoystickCallback implements com.ixrilia.zc.action.JoystickListener {

	final JumpyActivity activity;

	JoystickCallback(JumpyActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void joystickMoved(com.ixrilia.zc.action.JoystickAction event) {
		// Moves that arrive while the handler is null are dropped.
		if (activity.inputHandler != null) {
			activity.inputHandler.handleIxriliaEvent(event);
		}
	}

}
