/*
 * Reads one axis of a platform input device through its MotionRange, asking the range on every
 * call.
 */
package com.ixrilia.controller;

import android.view.InputDevice;

/**
 * One axis of an input device: its id, range and dead zone.
 */
final class HidElement {
    private final InputDevice.MotionRange range;

    HidElement(InputDevice.MotionRange range) {
        this.range = range;
    }

    int getAxis() { return range.getAxis(); }

    float getMax() { return range.getMax(); }

    float getMin() { return range.getMin(); }

    /**
     * The range's flat value, the span around centre within which readings count as rest.
     */
    float getDeadZone() { return range.getFlat(); }
}
