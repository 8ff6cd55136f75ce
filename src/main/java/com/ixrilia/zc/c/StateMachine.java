/*
 * Owns the current dialog state for one controller and shares the controller and the device lookup
 * with every state. The state changes only through enter, which the states' own transitions call
 * and which sets and returns the new state. The field is volatile, so a state entered on one
 * thread is seen by getState on another.
 */
package com.ixrilia.zc.c;

import com.ixrilia.controller.Controller;
import com.ixrilia.zc.DeviceLookup;

/**
 * The connect dialogs of one controller: it holds the current state, which starts hidden, and
 * each state's transitions move it on.
 */
public final class StateMachine {
    final Controller controller;
    final DeviceLookup context;
    private volatile ConnectState state;

    private StateMachine(Controller controller, DeviceLookup context) {
        this.controller = controller;
        this.context = context;
        this.state = new HiddenState(this);
    }

    public static StateMachine create(Controller controller, DeviceLookup context) { return new StateMachine(controller, context); }

    public final ConnectState getState() { return state; }

    // Whether the controller has linked a device before, which can then be linked again directly.
    public final boolean hasLinkedDevice() { return context.getLinked(controller.getId()) != null; }

    /**
     * The old state is not checked, so a transition made on a state that is no longer current
     * still takes effect.
     */
    final ConnectState enter(ConnectState next) {
        state = next;
        return next;
    }
}
