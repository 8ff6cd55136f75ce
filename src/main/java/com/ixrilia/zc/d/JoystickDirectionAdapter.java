/*
 * Turns scaled joystick positions into digital direction presses for ButtonListeners, so stick
 * movement can drive code that expects buttons. Each axis keeps its held direction in horizontal
 * or vertical. joystickMoved computes the new direction and, on a change, releases the old one and
 * presses the new. Registration and delivery share one lock.
 */
package com.ixrilia.zc.d;

import com.ixrilia.zc.action.ButtonAction;
import com.ixrilia.zc.action.ButtonListener;
import com.ixrilia.zc.action.JoystickAction;
import com.ixrilia.zc.action.JoystickListener;

import java.util.Vector;

/**
 * Forwards axis-driven direction changes to registered listeners. Values within ±60 (threshold)
 * count as centred.
 */
public final class JoystickDirectionAdapter implements JoystickListener {

    /**
     * Compared with JoystickAction's already scaled values, so the same threshold holds whatever
     * the device's raw range.
     */
    private final int threshold;
    private final Object lock;
    /**
     * Created by the first addButtonListener; until then it is null and events are dropped.
     */
    private Vector listeners;
    /**
     * Each holds 0 for centred, otherwise the direction now held, so a later release can name it.
     */
    private int horizontal;
    private int vertical;

    public JoystickDirectionAdapter() {
        this((byte) 0);
    }

    private JoystickDirectionAdapter(byte unused) {
        lock = new Object();
        this.listeners = null;
        horizontal = 0;
        vertical = 0;
        threshold = 60;
    }

    private void firePressed(ButtonAction action) {
        // The lock is held while listeners run, so registration and dispatch never interleave. A
        // listener that blocks stalls both.
        synchronized (lock) {
            if (listeners != null) {
                for (int i = 0; i < listeners.size(); i++)
                    ((ButtonListener) listeners.elementAt(i)).buttonPressed(action);

            }
        }
    }

    private void fireReleased(ButtonAction action) {
        synchronized (lock) {
            if (listeners != null) {
                for (int i = 0; i < listeners.size(); i++)
                    ((ButtonListener) listeners.elementAt(i)).buttonReleased(action);

            }
        }
    }

    /**
     * Null is rejected. The same listener added twice is notified twice.
     */
    public final void addButtonListener(ButtonListener listener) {
        if (listener == null)
            throw new NullPointerException();
        // Lazy creation sits inside the lock, so two first calls on different threads cannot each
        // create a Vector.
        synchronized (lock) {
            if (listeners == null)
                listeners = new Vector(1);
            listeners.addElement(listener);
        }
    }

    // Maps the X axis to directions 3/4 and the Y axis to 1/2; a change exits the old direction before entering the new one.
    public final void joystickMoved(JoystickAction event) {
        int x = event.getX();
        // Example: -61 gives 3, -60 through 60 give 0, and 61 gives 4.
        int xDirection = x >= -threshold ? ((x <= threshold) ? 0 : 4) : 3;
        // Only a change is reported, so a held stick sends one event, not one per sample.
        if (xDirection != horizontal) {
            // The old direction is released before the new one is pressed, so listeners never see
            // two horizontal directions held at once. Example: x going from -80 to 80 releases 3,
            // then presses 4.
            if (horizontal != 0)
                fireReleased(new ButtonAction(event.getController(), horizontal, (byte) 0));
            horizontal = xDirection;
            if (xDirection != 0)
                firePressed(new ButtonAction(event.getController(), horizontal, (byte) 0));
        }
        int y = event.getY();
        // Same rule as for X, with 1 below -60 and 2 above 60; for example y = 100 gives 2 and y =
        // -100 gives 1.
        int yDirection = y >= -threshold ? ((y <= threshold) ? 0 : 2) : 1;
        if (yDirection != vertical) {
            if (vertical != 0)
                fireReleased(new ButtonAction(event.getController(), vertical, (byte) 0));
            vertical = yDirection;
            if (yDirection != 0)
                firePressed(new ButtonAction(event.getController(), vertical, (byte) 0));
        }
    }
}
