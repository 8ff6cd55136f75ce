/*
 * An end-of-flow dialog state holding an icon, a text and an auto-close time. close returns the
 * machine to hidden.
 */
package com.ixrilia.zc.c;

/**
 * A message. getIcon() is its icon (0 information, 1 alert), getTimeout() the milliseconds after which it closes
 * by itself, or 0 for never.
 */
public final class MessageState extends ConnectState {
    private final int icon;
    private final String message;
    private final int timeout;

    /**
     * Example: ProgressState shows success with icon 0 and timeout 3000, which closes after three
     * seconds, and failure with icon 1 and timeout 0, which stays until closed.
     */
    MessageState(StateMachine machine, int icon, String message, int timeout) {
        super(machine);
        this.icon = icon;
        this.message = message;
        this.timeout = timeout;
    }

    @Override
    public final int getType() { return 3; }

    public final int getIcon() { return icon; }

    public final String getMessage() { return message; }

    public final ConnectState close() { return machine.enter(new HiddenState(machine)); }

    public final int getTimeout() { return timeout; }

    public static String getOkLabel() { return text(3, null); }
}
