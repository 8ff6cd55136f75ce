package com.ixrilia.zc.action;

import com.ixrilia.controller.Controller;

/**
 * A joystick position, each axis scaled from the device's range onto -100..100: a() is x and c()
 * is y.
 */
public final class h extends ControllerAction {
    private final int x;
    private final int y;

    public h(Controller controller, int x, int y, int xMin, int xMax, int yMin, int yMax) {
        super(controller);
        this.x = scale(x, xMin, xMax);
        this.y = scale(y, yMin, yMax);
    }

    public final int a() { return x; }

    public final int c() { return y; }
}
