/*
 * Presents the bonded devices as a list and moves the machine on: choose starts linking the picked
 * device in a ProgressState, and cancel returns to hidden.
 */
package com.ixrilia.zc.c;

import com.ixrilia.zc.BondedDevice;

/**
 * The choice of the device to link.
 */
public final class ChoiceState extends ConnectState {
    private final BondedDevice[] devices;

    ChoiceState(StateMachine machine, BondedDevice[] devices) {
        super(machine);
        this.devices = devices;
    }

    @Override
    public final int getType() { return 1; }

    public final String[] getDeviceNames() {
        String[] names = new String[devices.length];
        // Names follow the devices' order, so the index the dialog reports goes straight to
        // choose.
        for (int i = 0; i < devices.length; i++) names[i] = devices[i].getName();
        return names;
    }

    /**
     * An index outside the array throws ArrayIndexOutOfBoundsException.
     */
    public final ConnectState choose(int which) { return machine.enter(new ProgressState(machine, devices[which])); }

    public final ConnectState cancel() { return machine.enter(new HiddenState(machine)); }
}
