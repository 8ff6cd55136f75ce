package com.ixrilia.zc.d;

import com.ixrilia.zc.action.ButtonAction;
import com.ixrilia.zc.action.e;
import com.ixrilia.zc.action.f;
import com.ixrilia.zc.action.h;

import java.util.Vector;

/**
 * Forwards axis-driven direction changes to registered listeners. Values within ±60 (e) count as
 * centred.
 */
public final class a implements f {

    private final int e;
    private final Object a;
    private Vector b;
    private int c;
    private int d;

    public a() {
        this((byte) 0);
    }

    private a(byte b) {
        a = new Object();
        this.b = null;
        c = 0;
        d = 0;
        e = 60;
    }

    private void a(ButtonAction buttonaction) {
        // The lock is held while listeners run, so registration and dispatch never interleave. A
        // listener that blocks stalls both.
        synchronized (a) {
            if (b != null) {
                for (int i = 0; i < b.size(); i++)
                    ((e) b.elementAt(i)).a(buttonaction);

            }
        }
    }

    private void b(ButtonAction buttonaction) {
        synchronized (a) {
            if (b != null) {
                for (int i = 0; i < b.size(); i++)
                    ((e) b.elementAt(i)).b(buttonaction);

            }
        }
    }

    /**
     * Null is rejected. The same listener added twice is notified twice.
     */
    public final void a(e buttonactionlistener) {
        if (buttonactionlistener == null)
            throw new NullPointerException();
        synchronized (a) {
            if (b == null)
                b = new Vector(1);
            b.addElement(buttonactionlistener);
        }
    }

    // Maps the X axis to directions 3/4 and the Y axis to 1/2; a change exits the old direction before entering the new one.
    public final void a(h zeemoteevent) {
        int i = zeemoteevent.a();
        // Example: -61 gives 3, -60 through 60 give 0, and 61 gives 4.
        int j = i >= -e ? ((i <= e) ? 0 : 4) : 3;
        // Only a change is reported, so a held stick sends one event, not one per sample.
        if (j != c) {
            if (c != 0)
                b(new ButtonAction(zeemoteevent.getController(), c, (byte) 0));
            c = j;
            if (j != 0)
                a(new ButtonAction(zeemoteevent.getController(), c, (byte) 0));
        }
        int k = zeemoteevent.c();
        int l = k >= -e ? ((k <= e) ? 0 : 2) : 1;
        if (l != d) {
            if (d != 0)
                b(new ButtonAction(zeemoteevent.getController(), d, (byte) 0));
            d = l;
            if (l != 0)
                a(new ButtonAction(zeemoteevent.getController(), d, (byte) 0));
        }
    }
}
