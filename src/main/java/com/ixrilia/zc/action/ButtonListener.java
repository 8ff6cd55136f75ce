/*
 * Receives button changes from a Controller or from JoystickDirectionAdapter, one call per press
 * and one per release.
 */
package com.ixrilia.zc.action;

/**
 * Hears a controller's buttons: buttonPressed() on press, buttonReleased() on release.
 */
public interface ButtonListener {
    void buttonPressed(ButtonAction action);

    void buttonReleased(ButtonAction action);
}
