package com.ixrilia.zc.c;

/**
 * Hears a progress state: a() when its work has ended, a(message) when its text changes.
 */
public interface b {
    void a();

    void a(String message);
}
