/*
 * The one interface that both stream links (BluetoothConnection) and event-driven devices
 * (GamepadBase) implement, so a Controller can link either. Calls go open, initialize, reads and
 * writes, then disconnect.
 */
package com.ixrilia.controller;

import java.io.IOException;

/**
 * A link to one controller device. PacketReader reads a stream device through it: readPacket
 * blocks until one packet arrives and returns it with its payload length in [0] and the payload
 * after it, or null when the stream has ended.
 */
public interface Connection {
    void open() throws IOException;

    void initialize() throws IOException;

    byte[] readPacket(byte[] buffer) throws IOException;

    void writePacket(byte[] payload) throws IOException;

    boolean isOpen();

    void disconnect() throws IOException;
}
