/*
 * Keeps the input listeners of connected gamepads and gives the dispatcher only an unmodifiable
 * view of them. Adds and removes lock that view, which is the same object that connect() and
 * DisconnectRetryTask lock while they iterate it.
 */
package com.ixrilia.controller;

import com.ixrilia.controller.config.EventDispatcher;
import com.ixrilia.controller.config.InputListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class DeviceRegistry extends EventDispatcher {
    private final ArrayList devices = new ArrayList(1);

    private final List readOnlyDevices =
            Collections.unmodifiableList(this.devices);

    @Override
    protected final List getListeners() {
        return this.readOnlyDevices;
    }

    final void addDevice(final InputListener inputListener) {

        // The lock is the view rather than the backing list, because that view is the object
        // callers get from getListeners() and lock before iterating.
        synchronized (this.readOnlyDevices) {

            this.devices.add(inputListener);
        }
    }

    final void removeDevice(final InputListener inputListener) {

        synchronized (this.readOnlyDevices) {

            this.devices.remove(inputListener);
        }
    }
}
