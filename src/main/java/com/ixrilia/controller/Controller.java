/*
 * Represents one gamepad to the game. connect() starts a PacketReader over a Connection and waits
 * for its handshake. The package-private callbacks receive configuration and input and fan them
 * out to the button, joystick and status listener lists. Each instance takes a process-unique id
 * from a shared counter, and DeviceLookup and the connect dialogs key the last linked device by
 * it. The reader field is the state that connect, disconnect and isConnected share, and
 * disconnecting records whether the end of a link was asked for.
 */
package com.ixrilia.controller;

import android.util.Log;

import com.ixrilia.zc.action.ButtonAction;
import com.ixrilia.zc.action.ButtonListener;
import com.ixrilia.zc.action.ConnectedAction;
import com.ixrilia.zc.action.DisconnectedAction;
import com.ixrilia.zc.action.JoystickAction;
import com.ixrilia.zc.action.JoystickListener;
import com.ixrilia.zc.action.StatusListener;

import java.io.IOException;
import java.util.Vector;

/**
 * The gamepad as the game holds it: it links a device's connection through a PacketReader, turns
 * what the device reports into button, joystick and connection events, and hands them to the
 * registered listeners.
 */
public final class Controller {
    /**
     * Shared by all instances and advanced only under the Controller.class lock, so controllers
     * made on different threads never share an id; ids start at 1.
     */
    private static int nextId = 1;

    private final int id;
    /**
     * Vector is synchronized, and every notify copies its list with toArray first, so a listener
     * added or removed during a delivery does not disturb that delivery.
     */
    private final Vector buttonListeners = new Vector(1);
    private final Vector joystickListeners = new Vector(1);
    private final Vector statusListeners = new Vector(1);
    private final Object joinLock = new Object();
    /**
     * volatile, so a configuration swapped in by applyConfig on another thread is seen by
     * getConfiguration callers.
     */
    private volatile ConfigWriter configuration = new ConfigWriter();
    private volatile PacketReader reader;
    /**
     * Set just before a requested disconnect stops the reader, so notifyDisconnected reports that
     * end as expected; connect clears it for the new link.
     */
    private volatile boolean disconnecting;

    public Controller() {
        synchronized (Controller.class) {
            id = nextId++;
        }
    }

    static String getVersion() { return "1.0.0"; }

    public final int getId() { return id; }

    public final ConfigWriter getConfiguration() { return configuration; }

    public final void addButtonListener(ButtonListener listener) { buttonListeners.addElement(listener); }

    public final void addJoystickListener(JoystickListener listener) { joystickListeners.addElement(listener); }

    public final void addStatusListener(StatusListener listener) { statusListeners.addElement(listener); }

    public final void removeStatusListener(StatusListener listener) { statusListeners.removeElement(listener); }

    // Whether a device is linked and its connection still open.
    public final boolean isConnected() {
        // Read once into a local, so a concurrent disconnect that nulls the field cannot cause a
        // NullPointerException between the check and the call.
        PacketReader r = reader;
        return r != null && r.isConnected();
    }

    /**
     * Links the device behind the connection, replacing a linked one, and returns once the
     * handshake has ended. Throws IOException when the device did not link.
     */
    public final void connect(Connection connection) throws IOException, InterruptedException {
        // Ending any current link first means at most one reader runs for this controller.
        disconnect();
        PacketReader r = new PacketReader(this, connection);
        // Cleared before the reader is published and started, so the flag already belongs to this
        // link when the reader can first report anything.
        disconnecting = false;
        reader = r;
        r.start();
        // Blocks the caller until the handshake has ended, linked or not.
        r.waitForLink();
        if (!r.isLinked()) {
            Throwable cause = r.getThrowable();
            // The reader's own IOException is rethrown unchanged; any other cause, or none, is
            // wrapped, so callers handle only IOException for a failed link.
            throw cause instanceof IOException ? (IOException) cause
                    : new IOException("device did not link", cause);
        }
    }

    // Closes the link and waits for its reader to end; listeners hear of an expected disconnect.
    public final void disconnect() {
        PacketReader r = reader;
        if (r == null) return;
        // Clearing the field before stopping makes isConnected report false at once and makes a
        // second disconnect call return early.
        reader = null;
        disconnecting = true;
        r.stopQuiet();
        // Waiting here means connect never starts a new reader while the old one still runs. An
        // interrupt ends the wait early, and the interrupt flag is restored so the caller can
        // still see it.
        synchronized (joinLock) {
            try {
                r.join(joinLock);
            } catch (InterruptedException ex) {
                Thread.currentThread().interrupt();
            }
        }
    }

    final void applyConfig(ConfigWriter config) { configuration = config; }

    final void notifyConnected() {
        ConnectedAction event = new ConnectedAction(this);
        for (Object listener : statusListeners.toArray()) ((StatusListener) listener).connected(event);
    }

    final void notifyDisconnected() {
        // The flag is negated. A disconnect() call sets disconnecting, so that end is expected; an
        // end without that call, such as a dropped link, is unexpected.
        DisconnectedAction event = new DisconnectedAction(this, !disconnecting);
        for (Object listener : statusListeners.toArray()) ((StatusListener) listener).disconnected(event);
    }

    final void onButtonPressed(short button) {
        ButtonAction action = new ButtonAction(this, button);
        for (Object listener : buttonListeners.toArray()) ((ButtonListener) listener).buttonPressed(action);
    }

    final void onButtonReleased(short button) {
        ButtonAction action = new ButtonAction(this, button);
        for (Object listener : buttonListeners.toArray()) ((ButtonListener) listener).buttonReleased(action);
    }

    /**
     * The joystick number is not part of the event; JoystickAction receives the raw values with
     * their ranges and scales them itself.
     */
    final void onJoystickMoved(int joystick, int x, int y, int xMin, int xMax, int yMin, int yMax) {
        JoystickAction event = new JoystickAction(this, x, y, xMin, xMax, yMin, yMax);
        for (Object listener : joystickListeners.toArray()) ((JoystickListener) listener).joystickMoved(event);
    }

    final void onBatteryUpdate(int level, int max, int warning, int min) {
        // Battery reports are only logged at verbose level; no listener hears them.
        Log.v("Controller", "battery " + level + " of " + min + ".." + max + ", warning at " + warning);
    }
}
