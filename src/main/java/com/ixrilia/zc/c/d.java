package com.ixrilia.zc.c;

import android.os.Handler;
import android.os.Looper;

import com.ixrilia.controller.BluetoothConnection;
import com.ixrilia.zc.t;

import java.io.IOException;

/**
 * Links a device while a progress dialog shows. The link starts when the dialog registers its
 * callback; the callback hears the end on the main thread.
 */
public final class d extends f implements Runnable {
    private final t device;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private b callback;
    private boolean started;
    private boolean done;
    private volatile boolean cancelled;
    private Exception failure;

    d(g machine, t device) {
        super(machine);
        this.device = device;
    }

    @Override
    public final int g() { return 2; }

    public final String a() { return text(1, device.a()); }

    public final boolean b() { return true; }

    public static String e() { return text(2, null); }

    public final synchronized void a(b callback) {
        this.callback = callback;
        if (done) {
            handler.post(new Finish(this));
        } else if (!started) {
            started = true;
            new Thread(this, "ixrilia-link").start();
        }
    }

    @Override
    public final void run() {
        Exception error = null;
        try {
            machine.controller.connect(new BluetoothConnection(device.getDevice()));
            machine.context.setLinked(machine.controller.getId(), device);
            // A cancel that came before the link existed undoes it now.
            if (cancelled) machine.controller.disconnect();
        } catch (IOException ex) {
            error = ex;
        } catch (InterruptedException ex) {
            error = ex;
        }
        synchronized (this) {
            failure = error;
            done = true;
        }
        handler.post(new Finish(this));
    }

    // Tells the callback, unless the dialog has been cancelled or the state left meanwhile.
    final void finish() {
        b listener;
        synchronized (this) {
            listener = callback;
        }
        if (!cancelled && machine.f() == this && listener != null) listener.a();
    }

    public final f c() {
        cancelled = true;
        machine.controller.disconnect();
        return machine.enter(new a(machine));
    }

    // The message that the device linked, which closes by itself, or that it failed to.
    public final f d() {
        if (failure == null) return machine.enter(new c(machine, 0, text(4, device.a()), 3000));
        return machine.enter(new c(machine, 1, text(5, device.a()), 0));
    }

    private static final class Finish implements Runnable {
        private final d state;

        Finish(d state) {
            this.state = state;
        }

        @Override
        public final void run() { state.finish(); }
    }
}
