/*
 * Receives ConnectedAction when a link starts and DisconnectedAction when it ends.
 */
package com.ixrilia.zc.action;

/**
 * Hears a controller link up and end.
 */
public interface StatusListener {
    void connected(ConnectedAction action);

    void disconnected(DisconnectedAction action);
}
