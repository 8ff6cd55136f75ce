package com.ixrilia.zc.action;

import com.ixrilia.controller.Controller;

/**
 * The controller has linked its device.
 */
public final class c extends ControllerAction {
    public c(Controller controller) {
        super(controller);
    }
}
