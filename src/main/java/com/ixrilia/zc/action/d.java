package com.ixrilia.zc.action;

import com.ixrilia.controller.Controller;

/**
 * The controller's device link has ended; a() tells whether nobody asked for that.
 */
public final class d extends ControllerAction {
    private final boolean unexpected;

    public d(Controller controller, boolean unexpected) {
        super(controller);
        this.unexpected = unexpected;
    }

    public final boolean a() { return unexpected; }
}
