/*
 * Immutable record pairing a button's game action code and label with the Android key code that
 * presses it; all three fields are set once in the constructor.
 */
package com.ixrilia.controller.config;

/**
 * One configured button: its game action code, label and the Android key code that presses it.
 */
public final class ButtonConfig {
    private final int code;
    private final String label;
    private final int keyCode;

    public ButtonConfig(int code, String label, int keyCode) {
        this.code = code;
        this.label = label;
        this.keyCode = keyCode;
    }

    public final int getCode() { return code; }

    public final String getLabel() { return label; }

    public final int getKeyCode() { return keyCode; }
}
