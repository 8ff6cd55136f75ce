package com.ixrilia.zc.action;

/**
 * Hears a controller's joystick moves.
 */
public interface f {
    void a(h event);
}
