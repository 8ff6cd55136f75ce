/*
 * Wraps a BluetoothDevice from the adapter's bonded set, so the connect dialogs can show its name
 * and ProgressState can open a link to it; only this package creates one.
 */
package com.ixrilia.zc;

import android.bluetooth.BluetoothDevice;

/**
 * A bonded Bluetooth device a controller can link to.
 */
public final class BondedDevice {
    final BluetoothDevice device;

    BondedDevice(BluetoothDevice device) {
        this.device = device;
    }

    public final String getName() { return device.getName(); }

    public final BluetoothDevice getDevice() { return device; }
}
