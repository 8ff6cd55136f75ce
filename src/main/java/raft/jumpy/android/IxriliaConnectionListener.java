package raft.jumpy.android;

import android.util.Log;

final class IxriliaConnectionListener implements com.ixrilia.zc.action.StatusListener {
	
	final IxriliaUi owner;
	
	IxriliaConnectionListener(IxriliaUi owner) {
		this.owner = owner;
	}
		

	@Override
	public final void connected(com.ixrilia.zc.action.ConnectedAction action) {
		Log.v("SkyMaze3D", "connected to: " + action.getController().getId());
	}
	

	@Override
	public final void disconnected(com.ixrilia.zc.action.DisconnectedAction action) {
		Log.v("SkyMaze3D", "disconnected, Unexpected: " + action.isUnexpected() + ", currentState: " + owner.stateMachine.getState());
		// Refreshed first so the hidden-state check sees the current state.
		owner.state = owner.stateMachine.getState();
		// Only an unexpected disconnect while hidden moves to connectionLost() and renders; otherwise nothing
		// changes on screen.
		if (action.isUnexpected()) {
			// type 0 is the hidden state
			if (owner.state.getType() == 0) {
				owner.state = ((com.ixrilia.zc.c.HiddenState) owner.state).connectionLost();
				if (owner.activity.isActivityResumed()) {
					owner.renderState();
				}
			}
		}
	}
}
