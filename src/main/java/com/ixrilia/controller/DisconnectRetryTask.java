/*
 * Disconnects gamepads whose devices have gone away, retrying on the main thread while none of
 * them can yet be seen as gone. scheduleDisconnect resets the budget to five retries and runs once
 * immediately. Each failed run posts itself again after 250 ms, so there are at most six attempts
 * over 1250 ms.
 */
package com.ixrilia.controller;

import android.util.Log;

import com.ixrilia.controller.config.InputListener;

import java.util.List;

final class DisconnectRetryTask implements Runnable {

    private final List devices = GamepadDevice.REGISTRY.getListeners();
    private int retries;

    DisconnectRetryTask() {
        super();
    }

    public final void scheduleDisconnect() {

        this.retries = 5;
        this.run();
    }

    @Override
    public final void run() {

        boolean detached = false;

        synchronized (this.devices) {
            // An empty registry ends the cycle without posting a retry.
            if (this.devices.size() == 0) {
                return;
            }
            for (final InputListener device : (List< InputListener >) this.devices) {
                if (device instanceof GamepadDevice) {
                    // One device detaching is enough to count as success and stop the retries.
                    detached |= ((GamepadDevice) device).
                            notifyUsbDeviceDetached();
                }
            }
        }

        // retry if device could not detached.
        if (!detached && this.retries > 0) {
            Log.d(GamepadDevice.TAG, "tring to disconnect. trycnt=" + this.retries);
            this.retries--;
            GamepadDevice.mainHandler
                    .postDelayed(this, 250);
        }
    }
}
