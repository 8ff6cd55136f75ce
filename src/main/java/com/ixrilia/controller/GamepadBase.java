/*
 * Adapts a device driven by platform input events to the Connection interface, so Controller links
 * it like a stream. open maps to connect, reads and writes to receive and send, and isOpen to
 * isConnected. initialize does nothing because there are no streams to wrap, and disconnect is
 * left to subclasses.
 */
package com.ixrilia.controller;

import java.io.IOException;

/**
 * Base of the devices that the platform's input events drive rather than a packet stream: the
 * stream members of Connection run through the device's own members.
 */
abstract class GamepadBase implements Connection {
    public abstract String getName();

    public abstract String getUri();

    public abstract byte[] receive(byte[] data);

    public abstract void send(byte[] data);

    public abstract void connect() throws IOException;

    public abstract boolean isConnected();

    public abstract boolean supportsAsyncReading();

    abstract void setListener(Controller listener);

    @Override
    public final void open() throws IOException { connect(); }

    @Override
    public final void initialize() { }

    @Override
    public final byte[] readPacket(byte[] buffer) { return receive(buffer); }

    @Override
    public final void writePacket(byte[] payload) { send(payload); }

    @Override
    public final boolean isOpen() { return isConnected(); }
}
