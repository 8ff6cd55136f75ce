/*
 * The event StatusListener.disconnected receives. Controller passes true for unexpected when the
 * link ended without its disconnect() having been called.
 */
package com.ixrilia.zc.action;

import com.ixrilia.controller.Controller;

/**
 * The controller's device link has ended; isUnexpected() tells whether nobody asked for that.
 */
public final class DisconnectedAction extends ControllerAction {
    private final boolean unexpected;

    public DisconnectedAction(Controller controller, boolean unexpected) {
        super(controller);
        this.unexpected = unexpected;
    }

    public final boolean isUnexpected() { return unexpected; }
}
