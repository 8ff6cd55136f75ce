package com.ixrilia.zc;

import android.bluetooth.BluetoothDevice;

/**
 * A bonded Bluetooth device a controller can link to; a() is its name.
 */
public final class t {
    final BluetoothDevice device;

    t(BluetoothDevice device) {
        this.device = device;
    }

    public final String a() { return device.getName(); }

    public final BluetoothDevice getDevice() { return device; }
}
