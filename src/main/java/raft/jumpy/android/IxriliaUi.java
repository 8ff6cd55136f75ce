/*
 * Drives the controller connection dialogs. It builds a state machine over the controller and a
 * device lookup, keeps the current state in a shared field, and moves it on from the hidden state.
 * Listener classes in this package write the next state into that field, call renderState(), and
 * remove their dialog from dialogs. dispose() unregisters the status listener and dismisses every
 * tracked dialog, and restart() registers a fresh listener afterwards.
 */
package raft.jumpy.android;

import android.app.Dialog;
import android.os.Handler;
import android.util.Log;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public final class IxriliaUi {
	
	private final com.ixrilia.controller.Controller manager;
	final JumpyActivity activity;
	private final com.ixrilia.zc.DeviceLookup context;
	final com.ixrilia.zc.c.StateMachine stateMachine;
	
	/**
	 * Written both here and by the dialog listeners; startConnection() and showMenu() first reload
	 * it from stateMachine before acting on it.
	 */
	com.ixrilia.zc.c.ConnectState state;

	Handler handler;
	/**
	 * Dialogs that RenderStateTask has shown and that no listener has removed yet; dispose()
	 * dismisses whatever is left here.
	 */
	List dialogs = new LinkedList();
	
	private com.ixrilia.zc.action.StatusListener listener = new IxriliaConnectionListener(this);

	public IxriliaUi(com.ixrilia.controller.Controller controller, JumpyActivity activity) {
		this.activity = activity;
        this.manager = controller;
        
        this.context = com.ixrilia.zc.DeviceLookupFactory.getInstance(activity);
        this.stateMachine = com.ixrilia.zc.c.StateMachine.create(controller, context);
        this.state = this.stateMachine.getState();
        
        controller.addStatusListener(this.listener);
	}
	
	/**
	 * Rendering is posted to run later on the activity's handler; while the activity is not
	 * resumed, the state is still updated but no dialog appears.
	 */
	final void renderState() {
		if (activity.isActivityResumed()) {
			activity.handler.post(new RenderStateTask(this));
		} else {
			Log.v("SkyMaze3D", "IxriliaUI: JumpyActivity is not visible, will not render");
		}
	}
	
	public final void startConnection() {
		this.state = stateMachine.getState();
		// type 0 is the hidden state
    	if (state.getType() != 0) {
    		Log.v("SkyMaze3D", "startConnectionProcess. current state is not hidden, rendering: " + this.state);
    	} else {
    		com.ixrilia.zc.c.HiddenState hs = (com.ixrilia.zc.c.HiddenState) this.state;
    		// From the hidden state, a previously linked device leads to reconnect(), otherwise to chooseDevice().
    		if (stateMachine.hasLinkedDevice()) {
    			this.state = hs.reconnect();
    		} else {
    			this.state = hs.chooseDevice();
    		}
    	}
    	renderState();
	}
	
	public final void showMenu() {
		this.state = stateMachine.getState();
		// type 0 is the hidden state
    	if (state.getType() != 0) {
    		Log.v("SkyMaze3D", "showMenu.current state is not hidden, returning: " + this.state);
    	} else {
    		com.ixrilia.zc.c.HiddenState hs = (com.ixrilia.zc.c.HiddenState) this.state;
    		this.state = hs.chooseDevice();
    		renderState();
    	}
	}
	
	
	public final String getDeviceName() {
        com.ixrilia.zc.BondedDevice conn = context.getLinked(manager.getId());
        // Returns null when there is no connection for manager.getId().
        if (conn == null) {
            return null;
        } else {
            String name = conn.getName();
            return name;
        }
    }
	
	/**
	 * Shares a lock with restart(). A failure to unregister is only logged, and the listener is
	 * set to null either way so restart() can register a new one.
	 */
	public synchronized final void dispose() {
		if (listener != null) {
			try {
				manager.removeStatusListener(listener);
			} catch (Exception ex) {
				Log.w("SkyMaze3D", "ZeemotrUI.dispose: " + ex);
			}
			listener = null;
		}
		for (Iterator it = dialogs.iterator(); it.hasNext();) {
			Dialog d = (Dialog) it.next();
			d.dismiss();
		}
		dialogs.clear();
	}
	
	/**
	 * Registers the listener again after dispose, when the activity starts again.
	 */
	public synchronized final void restart() {
		if (listener == null) {
			listener = new IxriliaConnectionListener(this);
			manager.addStatusListener(listener);
		}
	}
	
	public final boolean hasLinkedDevice() {
		return stateMachine.hasLinkedDevice();
	}
	

}
