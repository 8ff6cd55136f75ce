/*
 * The resting state, from which one of three flows starts: choosing a bonded device, reporting a
 * lost link, or linking the last device again.
 */
package com.ixrilia.zc.c;

import com.ixrilia.zc.BondedDevice;

/**
 * No dialog shows.
 */
public final class HiddenState extends ConnectState {
    HiddenState(StateMachine machine) {
        super(machine);
    }

    @Override
    public final int getType() { return 0; }

    // The choice of the bonded devices, or a message that there are none.
    public final ConnectState chooseDevice() {
        BondedDevice[] devices = machine.context.getBondedDevices();
        // With no bonded devices the list is skipped for an alert with timeout 0, which stays
        // until closed.
        if (devices.length == 0) return machine.enter(new MessageState(machine, 1, text(6, null), 0));
        return machine.enter(new ChoiceState(machine, devices));
    }

    // The message that the link to the last device was lost.
    public final ConnectState connectionLost() {
        BondedDevice device = machine.context.getLinked(machine.controller.getId());
        // For a controller that never linked, the argument is null, so the text gets no device
        // name.
        return machine.enter(new MessageState(machine, 1, text(7, device == null ? null : device.getName()), 0));
    }

    // Links the last linked device again.
    public final ConnectState reconnect() {
        // Expects a last linked device for this controller; StateMachine.hasLinkedDevice tells
        // whether one exists.
        return machine.enter(new ProgressState(machine, machine.context.getLinked(machine.controller.getId())));
    }
}
