package com.ixrilia.zc.c;

import com.ixrilia.zc.t;

/**
 * No dialog shows.
 */
public final class a extends f {
    a(g machine) {
        super(machine);
    }

    @Override
    public final int g() { return 0; }

    // The choice of the bonded devices, or a message that there are none.
    public final f a() {
        t[] devices = machine.context.getBondedDevices();
        if (devices.length == 0) return machine.enter(new c(machine, 1, text(6, null), 0));
        return machine.enter(new h(machine, devices));
    }

    // The message that the link to the last device was lost.
    public final f b() {
        t device = machine.context.a(machine.controller.getId());
        return machine.enter(new c(machine, 1, text(7, device == null ? null : device.a()), 0));
    }

    // Links the last linked device again.
    public final f c() {
        return machine.enter(new d(machine, machine.context.a(machine.controller.getId())));
    }
}
