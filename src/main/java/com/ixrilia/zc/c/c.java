package com.ixrilia.zc.c;

/**
 * A message. a() is its icon (0 information, 1 alert), d() the milliseconds after which it closes
 * by itself, or 0 for never.
 */
public final class c extends f {
    private final int icon;
    private final String message;
    private final int timeout;

    c(g machine, int icon, String message, int timeout) {
        super(machine);
        this.icon = icon;
        this.message = message;
        this.timeout = timeout;
    }

    @Override
    public final int g() { return 3; }

    public final int a() { return icon; }

    public final String b() { return message; }

    public final f c() { return machine.enter(new a(machine)); }

    public final int d() { return timeout; }

    public static String e() { return text(3, null); }
}
