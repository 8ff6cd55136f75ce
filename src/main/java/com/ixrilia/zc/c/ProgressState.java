/*
 * Runs one link attempt for a device on a background thread while the progress dialog shows.
 * setListener starts the thread once. run connects the controller, records the device as last
 * linked and posts Finish to the main looper, which calls the listener's done(). The dialog then
 * calls complete() for the result message. started, done and failure are written under this
 * object's lock and cancelled is volatile, because both the dialog's thread and the link thread
 * touch them.
 */
package com.ixrilia.zc.c;

import android.os.Handler;
import android.os.Looper;

import com.ixrilia.controller.BluetoothConnection;
import com.ixrilia.zc.BondedDevice;

import java.io.IOException;

/**
 * Links a device while a progress dialog shows. The link starts when the dialog registers its
 * callback; the callback hears the end on the main thread.
 */
public final class ProgressState extends ConnectState implements Runnable {
    private final BondedDevice device;
    /**
     * Bound to the main looper, so Finish always runs on the main thread, whichever thread posts
     * it.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ProgressListener callback;
    private boolean started;
    private boolean done;
    private volatile boolean cancelled;
    private Exception failure;

    ProgressState(StateMachine machine, BondedDevice device) {
        super(machine);
        this.device = device;
    }

    @Override
    public final int getType() { return 2; }

    public final String getMessage() { return text(1, device.getName()); }

    public final boolean isCancelable() { return true; }

    public static String getCancelLabel() { return text(2, null); }

    /**
     * A second call only replaces the callback. The thread starts once, and if the attempt has
     * already ended, the new callback hears of it at once through a posted Finish.
     */
    public final synchronized void setListener(ProgressListener callback) {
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
            // Reached only when connect returned, meaning the device linked, so a failed attempt
            // leaves the previous last-linked device in place.
            machine.context.setLinked(machine.controller.getId(), device);
            // A cancel that came before the link existed undoes it now.
            if (cancelled) machine.controller.disconnect();
        } catch (IOException ex) {
            // Either failure is kept for complete(), which then shows the failure message.
            error = ex;
        } catch (InterruptedException ex) {
            error = ex;
        }
        // failure and done are set together under the lock, so setListener sees both or neither.
        synchronized (this) {
            failure = error;
            done = true;
        }
        // Posted even with no callback yet; finish then does nothing, and a later setListener
        // posts again because done is set.
        handler.post(new Finish(this));
    }

    // Tells the callback, unless the dialog has been cancelled or the state left meanwhile.
    final void finish() {
        ProgressListener listener;
        synchronized (this) {
            listener = callback;
        }
        // Example: if cancel ran first, the machine is already in a HiddenState, so both checks
        // keep a stale done() from reaching a closed dialog.
        if (!cancelled && machine.getState() == this && listener != null) listener.done();
    }

    public final ConnectState cancel() {
        // Set before disconnecting, so the check in run after connect returns sees it and undoes a
        // link that came up after this call.
        cancelled = true;
        machine.controller.disconnect();
        return machine.enter(new HiddenState(machine));
    }

    // The message that the device linked, which closes by itself, or that it failed to.
    public final ConnectState complete() {
        // Reads failure without the lock; this relies on the call coming after done(), which
        // follows run's write.
        if (failure == null) return machine.enter(new MessageState(machine, 0, text(4, device.getName()), 3000));
        return machine.enter(new MessageState(machine, 1, text(5, device.getName()), 0));
    }

    private static final class Finish implements Runnable {
        private final ProgressState state;

        Finish(ProgressState state) {
            this.state = state;
        }

        @Override
        public final void run() { state.finish(); }
    }
}
