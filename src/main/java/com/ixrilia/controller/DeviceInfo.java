/*
 * Wraps a platform InputDevice to list device ids, find one by id and turn its motion ranges into
 * HidElement axes. find returns null for an unknown id, so callers must check before reading a
 * name or axes.
 */
package com.ixrilia.controller;

import android.view.InputDevice;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * One input device of the platform.
 */
final class DeviceInfo {
    private final InputDevice device;

    private DeviceInfo(InputDevice device) {
        this.device = device;
    }

    static int[] getDeviceIds() { return InputDevice.getDeviceIds(); }

    // Null when no device has the id.
    static DeviceInfo find(int id) {
        InputDevice device = InputDevice.getDevice(id);
        return device == null ? null : new DeviceInfo(device);
    }

    String getName() { return device.getName(); }

    // A new list each time, so the caller may remove from it.
    List getHidElements() {
        List elements = new ArrayList();
        // Each MotionRange becomes one HidElement in the device's own order; a device without axes
        // yields an empty list.
        for (Iterator it = device.getMotionRanges().iterator(); it.hasNext(); ) {
            elements.add(new HidElement((InputDevice.MotionRange) it.next()));
        }
        return elements;
    }
}
