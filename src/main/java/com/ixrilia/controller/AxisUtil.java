/*
 * Names the MotionEvent axes that a gamepad's three joystick pairs (X/Y, Z/RZ and the hat) and its
 * two trigger axes are read from by default. It also reads one axis from an event.
 */
package com.ixrilia.controller;

import android.view.MotionEvent;

/**
 * The axes a gamepad's joysticks are paired from by default, and axis reading.
 */
final class AxisUtil {
    /**
     * Each constant is the platform's own axis id, so it goes straight to
     * MotionEvent.getAxisValue. The -1 that JoystickConfig() gives an unset axis reads 0 in
     * getAxisValue, so an unconfigured stick reports rest.
     */
    static final int AXIS_PAIR1_X = MotionEvent.AXIS_X;
    static final int AXIS_PAIR1_Y = MotionEvent.AXIS_Y;
    static final int AXIS_PAIR2_X = MotionEvent.AXIS_Z;
    static final int AXIS_PAIR2_Y = MotionEvent.AXIS_RZ;
    static final int AXIS_PAIR3_X = MotionEvent.AXIS_HAT_X;
    static final int AXIS_PAIR3_Y = MotionEvent.AXIS_HAT_Y;
    static final int SINGLE_AXIS1 = MotionEvent.AXIS_LTRIGGER;
    static final int SINGLE_AXIS2 = MotionEvent.AXIS_RTRIGGER;

    private AxisUtil() { }

    // An axis id of -1 stands for a missing axis, which reads 0.
    static float getAxisValue(MotionEvent event, int axis) {
        return axis == -1 ? 0.0F : event.getAxisValue(axis);
    }
}
