/*
 * Implemented by game code and by JoystickDirectionAdapter to receive each scaled position.
 */
package com.ixrilia.zc.action;

/**
 * Hears a controller's joystick moves.
 */
public interface JoystickListener {
    void joystickMoved(JoystickAction event);
}
