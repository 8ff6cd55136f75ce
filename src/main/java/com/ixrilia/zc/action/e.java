package com.ixrilia.zc.action;

/**
 * Hears a controller's buttons: a() on press, b() on release.
 */
public interface e {
    void a(ButtonAction action);

    void b(ButtonAction action);
}
