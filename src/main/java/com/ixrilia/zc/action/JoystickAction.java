/*
 * Carries a joystick position that is already scaled at construction. Listeners such as
 * JoystickDirectionAdapter can compare it against fixed thresholds without knowing the device's
 * raw range.
 */
package com.ixrilia.zc.action;

import com.ixrilia.controller.Controller;

/**
 * A joystick position, each axis scaled from the device's range onto -100..100: getX() is x and getY()
 * is y.
 */
public final class JoystickAction extends ControllerAction {
    private final int x;
    private final int y;

    public JoystickAction(Controller controller, int x, int y, int xMin, int xMax, int yMin, int yMax) {
        super(controller);
        this.x = scale(x, xMin, xMax);
        this.y = scale(y, yMin, yMax);
    }

    public final int getX() { return x; }

    public final int getY() { return y; }
}
