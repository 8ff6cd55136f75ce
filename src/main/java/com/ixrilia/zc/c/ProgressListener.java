/*
 * Implemented by the progress dialog; ProgressState calls done() on the main thread after a link
 * attempt has ended.
 */
package com.ixrilia.zc.c;

/**
 * Hears a progress state: done() when its work has ended, messageChanged(message) when its text
 * changes.
 */
public interface ProgressListener {
    void done();

    void messageChanged(String message);
}
