package com.ixrilia.zc.c;

import com.ixrilia.controller.Controller;
import com.ixrilia.zc.s;

/**
 * The connect dialogs of one controller: it holds the current state, which starts hidden, and
 * each state's transitions move it on.
 */
public final class g {
    final Controller controller;
    final s context;
    private volatile f state;

    private g(Controller controller, s context) {
        this.controller = controller;
        this.context = context;
        this.state = new a(this);
    }

    public static g a(Controller controller, s context) { return new g(controller, context); }

    public final f f() { return state; }

    // Whether the controller has linked a device before, which can then be linked again directly.
    public final boolean g() { return context.a(controller.getId()) != null; }

    final f enter(f next) {
        state = next;
        return next;
    }
}
