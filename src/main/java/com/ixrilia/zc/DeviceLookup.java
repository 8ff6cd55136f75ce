/*
 * Answers two questions for the connect dialogs: which bonded Bluetooth devices exist now, and
 * which device a controller last linked. The last-linked map is keyed by the boxed controller id.
 * It is guarded by this object's lock because ProgressState writes it from its link thread while
 * the dialogs read it.
 */
package com.ixrilia.zc;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * The devices controllers can link to: the bonded Bluetooth devices, and the one each controller
 * last linked to, by controller id.
 */
public final class DeviceLookup {
    private final Map linked = new HashMap();

    DeviceLookup() { }

    // The device the controller with this id last linked to, or null.
    public final synchronized BondedDevice getLinked(int controllerId) { return (BondedDevice) linked.get(controllerId); }

    public final synchronized void setLinked(int controllerId, BondedDevice device) { linked.put(controllerId, device); }

    // Empty without a Bluetooth adapter.
    public final BondedDevice[] getBondedDevices() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // A missing adapter and a null set both give an empty array, so HiddenState can test the
        // length alone.
        Set bonded = adapter == null ? null : adapter.getBondedDevices();
        if (bonded == null) return new BondedDevice[0];
        BondedDevice[] devices = new BondedDevice[bonded.size()];
        int i = 0;
        for (Iterator it = bonded.iterator(); it.hasNext(); ) devices[i++] = new BondedDevice((BluetoothDevice) it.next());
        return devices;
    }
}
