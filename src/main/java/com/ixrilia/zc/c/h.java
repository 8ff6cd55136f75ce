package com.ixrilia.zc.c;

import com.ixrilia.zc.t;

/**
 * The choice of the device to link.
 */
public final class h extends f {
    private final t[] devices;

    h(g machine, t[] devices) {
        super(machine);
        this.devices = devices;
    }

    @Override
    public final int g() { return 1; }

    public final String[] a() {
        String[] names = new String[devices.length];
        for (int i = 0; i < devices.length; i++) names[i] = devices[i].a();
        return names;
    }

    public final f a(int which) { return machine.enter(new d(machine, devices[which])); }

    public final f b() { return machine.enter(new a(machine)); }
}
