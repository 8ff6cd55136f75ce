package com.ixrilia.b;

/**
 * The controller's numbered string table. Its strings are not part of this program, so an entry
 * gives its number followed by its arguments.
 */
public final class a {
    private static final a table = new a();

    private a() { }

    public static a a() { return table; }

    public final String a(int number) { return a(number, null); }

    public final String a(int number, Object[] arguments) {
        StringBuilder text = new StringBuilder("#").append(number);
        if (arguments != null) {
            for (int i = 0; i < arguments.length; i++) text.append(' ').append(arguments[i]);
        }
        return text.toString();
    }
}
