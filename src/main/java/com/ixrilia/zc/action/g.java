package com.ixrilia.zc.action;

/**
 * Hears a controller link up and end.
 */
public interface g {
    void a(c action);

    void a(d action);
}
