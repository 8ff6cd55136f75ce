package raft.jumpy.android;

import android.util.Log;

final class IxriliaConnectionListener implements com.ixrilia.zc.a.g {
	
	final IxriliaUi owner;
	
	IxriliaConnectionListener(IxriliaUi owner) {
		this.owner = owner;
	}
		

	@Override
	public final void a(com.ixrilia.zc.a.c action) {
		Log.v("SkyMaze3D", "connected to: " + action.b().b());
	}
	

	@Override
	public final void a(com.ixrilia.zc.a.d action) {
		Log.v("SkyMaze3D", "disconnected, Unexpected: " + action.a() + ", currentState: " + owner.stateMachine.f());
		// Refreshed first so the hidden-state check sees the current state.
		owner.state = owner.stateMachine.f();
		// Only an unexpected disconnect while hidden moves to b() and renders; otherwise nothing
		// changes on screen.
		if (action.a()) {
			// type 0 is the hidden state
			if (owner.state.g() == 0) {
				owner.state = ((com.ixrilia.zc.c.a) owner.state).b();
				if (owner.activity.isResumed()) {
					owner.renderState();
				}
			}
		}
	}
}
