/*
 * The event StatusListener.connected receives; it carries only the controller that linked.
 */
package com.ixrilia.zc.action;

import com.ixrilia.controller.Controller;

/**
 * The controller has linked its device.
 */
public final class ConnectedAction extends ControllerAction {
    public ConnectedAction(Controller controller) {
        super(controller);
    }
}
