/*
 * Carries length-prefixed packets over an RFCOMM socket to a bonded Bluetooth device. Calls must
 * come in order: open() creates and connects the socket, and initialize() wraps its streams. Only
 * after both can readPacket and writePacket run, since before that the streams are null.
 * disconnect() closes whichever of the streams and the socket exist.
 */
package com.ixrilia.controller;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.UUID;

/**
 * The serial link to a bonded Bluetooth controller. On the stream each packet is its payload
 * length in one byte followed by the payload.
 */
public final class BluetoothConnection implements Connection {
    /**
     * The service record the socket connects to; the device must offer it or connect() throws
     * IOException.
     */
    private static final UUID SERIAL_PORT = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    private final BluetoothDevice device;
    private BluetoothSocket socket;
    private DataInputStream in;
    private OutputStream out;

    public BluetoothConnection(BluetoothDevice device) {
        this.device = device;
    }

    @Override
    public final void open() throws IOException {
        socket = device.createRfcommSocketToServiceRecord(SERIAL_PORT);
        socket.connect();
    }

    @Override
    public final void initialize() throws IOException {
        in = new DataInputStream(socket.getInputStream());
        out = socket.getOutputStream();
    }

    @Override
    public final byte[] readPacket(byte[] buffer) throws IOException {
        // DataInputStream.read() gives one byte as 0..255, or -1 at the end of the stream, which
        // becomes the null the Connection contract asks for.
        int length = in.read();
        if (length < 0) return null;
        // The caller's buffer is reused only when it holds the length byte plus the payload.
        // Otherwise a new 256-byte buffer is made, which always fits because the largest length,
        // 255, needs 256. Example: length 10 with an 8-byte buffer needs 11, so 256 bytes are
        // allocated.
        if (buffer == null || buffer.length < length + 1) buffer = new byte[256];
        buffer[0] = (byte) length;
        // readFully blocks until every payload byte has arrived and throws EOFException if the
        // stream ends midway, so a packet is never returned partly filled.
        in.readFully(buffer, 1, length);
        return buffer;
    }

    @Override
    public final void writePacket(byte[] payload) throws IOException {
        // write(int) sends only the low eight bits, so the prefix matches the payload length only
        // for payloads of up to 255 bytes.
        out.write(payload.length);
        out.write(payload);
        out.flush();
    }

    @Override
    public final boolean isOpen() {
        // False before open() has created the socket.
        return socket != null && socket.isConnected();
    }

    // Closing the streams as well ends a read that is waiting on them.
    @Override
    public final void disconnect() throws IOException {
        if (out != null) out.close();
        if (in != null) in.close();
        if (socket != null) socket.close();
    }
}
