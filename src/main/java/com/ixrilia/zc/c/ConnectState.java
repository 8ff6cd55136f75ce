/*
 * Base of the connect dialog states. Each holds the machine it belongs to, and its transition
 * methods return the next state after entering it as the machine's current one.
 */
package com.ixrilia.zc.c;

/**
 * A state of the connect dialogs. getType() is its type: 0 hidden, 1 choice, 2 progress, 3 message.
 */
public abstract class ConnectState {
    final StateMachine machine;

    ConnectState(StateMachine machine) {
        this.machine = machine;
    }

    public abstract int getType();

    public final String getTitle() { return text(0, null); }

    // The string table's entry for the number, with the argument if there is one.
    static String text(int number, Object argument) {
        // A null argument passes a null array, not an array holding null.
        return com.ixrilia.b.a.a().a(number, argument == null ? null : new Object[] { argument });
    }
}
