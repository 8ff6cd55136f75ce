/*
 * Fixed settings of the packet protocol; the acknowledgement of the handshake's end is always on.
 */
package com.ixrilia.controller;

/**
 * Options of the packet protocol that PacketReader speaks.
 */
final class ProtocolOptions {
    private ProtocolOptions() { }

    // The end of the handshake is acknowledged to the device.
    static boolean isAckRequired() { return true; }
}
