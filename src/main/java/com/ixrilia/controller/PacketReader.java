/*
 * Reads controller packets on its own thread, first collecting a configuration handshake and then
 * turning input packets into Controller callbacks. run() opens the connection, arms a 15-second
 * timeout and loops over readNext(), which copies each packet's length-prefixed body into payload.
 * Configuration packets fill a ConfigWriter until a property packet of type -1 ends the handshake
 * through completeLink(), which hands the configuration to the Controller and wakes waitForLink().
 * After that, stick, button and battery packets are decoded and forwarded, and stop() or a failed
 * read ends the loop and reports the disconnect.
 */
package com.ixrilia.controller;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Timer;

class PacketReader implements Runnable {
    private static final String threadName = PacketReader.class.getName();
    /**
     * Guards closed and linked, and is the monitor that waitForLink() waits on.
     */
    private Object closeLock = new Object();
    /**
     * Package-private so ReaderTimeoutTask can cancel it; whichever side cancels it first sets it
     * to null, so the other side skips its cancel.
     */
    Timer timer;
    /**
     * Handed back to connection.readPacket on each read and replaced by whatever that call
     * returns.
     */
    private byte packet[];
    /**
     * Cleared only by stop(); the loop tests it after every read, so a read that fails because
     * stop() disconnected is not handled as an error.
     */
    private volatile boolean running = true;
    private Object statusLock = new Object();
    private volatile boolean linked;
    /**
     * x and y hold the last values from a type -3 stick packet, so repeated identical readings can
     * be dropped.
     */
    private int x;
    private Thread thread;
    private Connection connection;
    private int y;
    /**
     * Written under statusLock from status packets: -1 until the first one arrives, -2 for a value
     * outside the accepted set.
     */
    private volatile byte status;
    /**
     * Button ids held after the last type 7 packet, in ascending order; the first 254 ends the
     * list, and the six slots match the six id bytes in that packet.
     */
    private short lastIds[];
    /**
     * Only ever grows, so it can be longer than numBytes; bytes past numBytes are left from
     * earlier packets, which is why every decoder checks numBytes before reading.
     */
    private byte payload[];
    private Throwable throwable;
    private Controller listener;
    private ConfigWriter config;
    private short tempIds[];
    private int numBytes;
    private Object runLock;
    /**
     * Set exactly once by completeLink(), and also read from the timer thread by
     * ReaderTimeoutTask.
     */
    volatile boolean closed;

    public PacketReader(Controller controller, Connection connection) {
        runLock = new Object();
        status = -1;
        throwable = null;
        listener = controller;
        thread = new Thread(this, threadName);
        this.connection = connection;
        lastIds = new short[6];
        tempIds = new short[6];
        for (int i = 0; i < lastIds.length; i++) {
            // Filling both lists with 254 makes each start as an empty list, so the first button
            // packet reports every id in it as pressed.
            lastIds[i] = 254;
            tempIds[i] = 254;
        }
        config = new ConfigWriter();
        timer = new Timer();
    }

    private static String getString(byte data[], int offset, int length) {
        String s = null;
        try {
            s = new String(data, offset, length, "UTF-8");
        } catch (UnsupportedEncodingException ex) { }
        return s;
    }

    /**
     * The helpers read big-endian values; for bytes 0xFF 0xFE getUnsignedShort gives 65280 + 254 =
     * 65534, while getShort casts that to -2.
     */
    private static short getShort(byte data[], int offset) { return (short) (((data[offset + 0] & 0xff) << 8) + ((data[offset + 1] & 0xff) << 0)); }

    private static int getUnsignedShort(byte data[], int offset) { return ((data[offset + 0] & 0xff) << 8) + ((data[offset + 1] & 0xff) << 0); }

    private static int getInt(byte data[], int offset) { return ((data[offset + 0] & 0xff) << 24) + ((data[offset + 1] & 0xff) << 16) + ((data[offset + 2] & 0xff) << 8) + ((data[offset + 3] & 0xff) << 0); }

    private static short getUnsignedByte(byte data[], int offset) { return (short) (data[offset] & 0xff); }

    // Ends the handshake once; when linked, the controller receives the collected configuration.
    private void completeLink(boolean success) {
        synchronized (closeLock) {
            if (closed) return;
            closed = true;
            linked = success;
            if (linked) {
                listener.applyConfig(config);
                listener.notifyConnected();
            }
            // Wakes the thread blocked in waitForLink().
            closeLock.notify();
            // The timer is already null if ReaderTimeoutTask fired and cancelled it first.
            if (timer == null) return;
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Prints an IOException from disconnect instead of throwing, so both the reader loop and the
     * timer task can call it.
     */
    final void stopQuiet() {
        try {
            stop();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    // Returns 0 when a packet was read, -1 when none was available and -2 on a read error.
    private int readNext() {
        try {
            packet = connection.readPacket(packet);
        } catch (IOException ex) {
            return -2;
        }
        if (packet == null) return -1;
        // The first byte is the body length; read as a signed byte, lengths above 127 come out
        // negative and are rejected like a missing packet.
        numBytes = packet[0];
        // For example, a 10-byte packet whose length byte is 12 claims more than its 9 body bytes
        // and returns -1.
        if (numBytes < 0 || numBytes > packet.length - 1) return -1;
        if (payload == null || payload.length < numBytes) payload = new byte[numBytes];
        System.arraycopy(packet, 1, payload, 0, numBytes);
        return 0;
    }

    /**
     * The caller must hold the monitor of lock, as Object.wait requires; each wait counts as 250
     * ms toward the 5000 ms limit, so a notify on lock makes the real total shorter.
     */
    public final void join(Object lock) throws InterruptedException {
        for (long waited = 0L; waited < 5000L && thread.isAlive(); waited += 250L) {
            lock.wait(250L);
        }

        if (thread.isAlive()) System.err.println(getClass().getName() + ":Failed to join() with reader thread; reader thread did not properly exit");
    }

    public final boolean isConnected() { return connection != null && connection.isOpen() && linked; }
    public final void start() { thread.start(); }
    /**
     * running is cleared before disconnecting, so a read that then fails is seen as a shutdown;
     * the notify wakes any thread waiting on runLock.
     */
    public final void stop() throws IOException {
        synchronized (runLock) {
            running = false;
            runLock.notify();
        }
        connection.disconnect();
    }

    public final Throwable getThrowable() { return throwable; }

    /**
     * Returns once completeLink() has run, which happens when the handshake ends or, at the
     * latest, when run() exits; isLinked() then gives the outcome.
     */
    public final void waitForLink() throws InterruptedException {
        synchronized (closeLock) {
            while (!closed) {
                closeLock.wait();
            }
        }
    }

    public final boolean isLinked() { return linked; }

    @Override
    public void run() {
        throwable = null;
        try {
            connection.open();
            connection.initialize();
        } catch (SecurityException ex) {
            throwable = ex;
            stopQuiet();
        } catch (IOException ex) {
            if (running) {
                throwable = ex;
                stopQuiet();
            }
        }
        if (running) {
            // If the handshake has not closed within 15 seconds, ReaderTimeoutTask stops the
            // reader, which ends the loop with completeLink(false).
            timer.schedule(new ReaderTimeoutTask(this), 15000L);
        }
        while (running) {
            int result = readNext();
            // stop() may have been called while readNext was blocked, so its result is not trusted
            // once running is false.
            if (!running) {
                break;
            }
            switch (result) {
                case 0:
                    // Empty bodies are skipped.
                    if (numBytes == 0) {
                        continue;
                    }
                    // For packets whose first body byte is -95, payload[1] selects the message
                    // type.
                    if (payload[0] == -95) {
                        if (!closed) {
                            // Before the handshake ends only the configuration packets are handled.
                            switch (payload[1]) {
                                case 3:
                                case 4:
                                case 5:
                                case 27:
                                    break;
                                default:
                                    continue;
                            }
                        } else if (!linked) {
                            continue;
                        }
                        switch (payload[1]) {
                            case -3:
                            case 8:
                                if (numBytes < 5) continue;
                                // Only the low 7 bits carry the axis id.
                                byte axisId = (byte) (payload[2] & 127);
                                byte stickX = payload[3];
                                byte stickY = payload[4];
                                // Type -3 reports only when x or y changes; type 8 reports every
                                // reading.
                                if (payload[1] == -3) {
                                    if (stickX == x && stickY == y) continue;
                                    x = stickX;
                                    y = stickY;
                                }
                                // Both axes use the same configured minimum and maximum.
                                listener.onJoystickMoved(axisId, stickX, stickY, config.getAxisMin(), config.getAxisMax(), config.getAxisMin(), config.getAxisMax());
                                continue;
                            case 3:
                                if (numBytes < 45) continue;
                                int majorVersion = getUnsignedShort(payload, 2);
                                int minorVersion = getUnsignedShort(payload, 4);
                                int hardwareType = getUnsignedShort(payload, 6);
                                int batteryMax = getUnsignedShort(payload, 8);
                                int batteryWarning = getUnsignedShort(payload, 10);
                                // The name length is capped at the bytes present; with numBytes 45
                                // and a declared length of 40, it becomes min(40, 32) = 32.
                                short nameLength = (short) Math.min(getUnsignedByte(payload, 12), numBytes - 13);
                                String name = getString(payload, 13, nameLength);
                                config.setMajorVersion(majorVersion);
                                config.setMinorVersion(minorVersion);
                                config.setHardwareType(hardwareType);
                                config.setBatteryMax(batteryMax);
                                config.setBatteryWarning(batteryWarning);
                                config.setDeviceName(name);
                                continue;
                            case 4:
                                if (numBytes < 37) continue;
                                short buttonIndex = getUnsignedByte(payload, 2);
                                short buttonCode = getUnsignedByte(payload, 3);
                                short buttonNameLength = (short) Math.min(getUnsignedByte(payload, 4), numBytes - 5);
                                String buttonName = getString(payload, 5, buttonNameLength);
                                // The index is checked against the button count currently in
                                // config, which a type 27 packet sets; labels beyond it are
                                // dropped.
                                if (buttonIndex < config.getButtonCount()) {
                                    config.setButtonCode(buttonIndex, buttonCode);
                                    config.setButtonLabel(buttonIndex, buttonName);
                                }
                                continue;
                            case 5:
                                if (numBytes < 7) continue;
                                // A property packet carries a type byte followed by a 32-bit
                                // big-endian value.
                                byte propertyType = payload[2];
                                int propertyValue = getInt(payload, 3);
                                switch (propertyType) {
                                    case -1:
                                        // End of the property list: the handshake is complete.
                                        if (!closed) {
                                            // An acknowledgement is written only when still
                                            // running and ProtocolOptions requires it; hardware
                                            // type 3 at version 1.0 or lower gets two empty
                                            // packets, any other device one. A failed write stops
                                            // the reader, but completeLink still runs.
                                            if (running && ProtocolOptions.isAckRequired()) {
                                                if (config.getHardwareType() == 3
                                                        && config.getMajorVersion() <= 1
                                                        && config.getMinorVersion() <= 0) {
                                                    try {
                                                        connection.writePacket(new byte[] {});
                                                        connection.writePacket(new byte[] {});
                                                    } catch (IOException ex) {
                                                        if (running) stopQuiet();
                                                    }
                                                } else {
                                                    try {
                                                        connection.writePacket(new byte[] {});
                                                    } catch (IOException ex) {
                                                        if (running) stopQuiet();
                                                    }
                                                }
                                            }
                                            // The link outcome comes from the collected
                                            // configuration; later -1 properties are ignored
                                            // because closed is already set.
                                            completeLink(config.isLinkEnabled());
                                        }
                                        continue;
                                    case 1:
                                        config.setBatteryMin(propertyValue);
                                        continue;
                                    case 2:
                                        config.setVendorId(propertyValue);
                                        continue;
                                    case 3:
                                        config.setProductId(propertyValue);
                                        continue;
                                    case 14:
                                        config.setHidMode(propertyValue);
                                        continue;
                                    case 15:
                                        config.setFeatureMask(propertyValue);
                                        continue;
                                    case 16:
                                        config.setInputMode(propertyValue);
                                        continue;
                                    default:
                                        continue;
                                }
                            case 7:
                                if (numBytes < 8) continue;
                                // The six id bytes sit at payload offsets 2 to 7.
                                int count = 0;
                                for (int offset = 2; offset < 8; offset++) {
                                    tempIds[count] = getUnsignedByte(payload, offset);
                                    count++;
                                }

                                // Both id lists are sorted; compare them to find presses and releases.
                                int lastIndex = 0;
                                // Example: lastIds [5, 9, 254…] and tempIds [5, 12, 254…]: 5
                                // matches and advances lastIndex to 1; 12 is greater than 9, so 9
                                // is released and 12 is retried against 254, which reports it
                                // pressed; the 254 at index 2 stops the loop.
                                for (int index = 0; index < tempIds.length && tempIds[index] != 254; index++) {
                                    // A 255 is rewritten to 254 and not reported; once copied into
                                    // lastIds it ends that list.
                                    if (tempIds[index] == 255)
                                        tempIds[index] = 254;
                                    else if (lastIndex < lastIds.length && tempIds[index] == lastIds[lastIndex])
                                        lastIndex++;
                                    else if (lastIndex == lastIds.length || tempIds[index] < lastIds[lastIndex])
                                        listener.onButtonPressed(tempIds[index]);
                                    else {
                                        listener.onButtonReleased(lastIds[lastIndex]);
                                        index--;
                                        lastIndex++;
                                    }
                                }

                                // Held ids that found no match in the new list are released.
                                for (; lastIndex < lastIds.length && lastIds[lastIndex] != 254; lastIndex++)
                                    listener.onButtonReleased(lastIds[lastIndex]);

                                // tempIds is overwritten by the next packet, so its contents are
                                // copied rather than shared.
                                for (int index = 0; index < lastIds.length; index++) {
                                    lastIds[index] = tempIds[index];
                                }
                                continue;
                            case 9:
                                if (numBytes < 7) continue;
                                byte shortAxisId = (byte) (payload[2] & 127);
                                // Type 9 carries signed 16-bit coordinates and type 10 signed
                                // 32-bit ones.
                                short shortX = getShort(payload, 3);
                                short shortY = getShort(payload, 5);
                                listener.onJoystickMoved(shortAxisId, shortX, shortY, config.getAxisMin(), config.getAxisMax(), config.getAxisMin(), config.getAxisMax());
                                continue;
                            case 10:
                                if (numBytes < 11) continue;
                                byte intAxisId = (byte) (payload[2] & 127);
                                int intX = getInt(payload, 3);
                                int intY = getInt(payload, 7);
                                listener.onJoystickMoved(intAxisId, intX, intY, config.getAxisMin(), config.getAxisMax(), config.getAxisMin(), config.getAxisMax());
                                continue;
                            case 17:
                                if (numBytes < 4) continue;
                                int level = getUnsignedShort(payload, 2);
                                int maxLevel = config.getBatteryMax();
                                int warningLevel = config.getBatteryWarning();
                                int minLevel = config.getBatteryMin();
                                // The level is clamped before reporting; with minimum 10 and
                                // maximum 100, a reading of 150 is sent as 100.
                                if (level < minLevel)
                                    level = minLevel;
                                else if (level > maxLevel)
                                    level = maxLevel;
                                listener.onBatteryUpdate(level, maxLevel, warningLevel, minLevel);
                                continue;
                            case 27:
                                if (numBytes < 8) continue;
                                // The button count and axis range set here are used by later
                                // button-label checks and by every stick callback.
                                int buttonCount = getUnsignedShort(payload, 2);
                                int axisMin = getUnsignedShort(payload, 4);
                                int axisMax = getUnsignedShort(payload, 6);
                                config.setButtonCount(buttonCount);
                                config.setAxisMin(axisMin);
                                config.setAxisMax(axisMax);
                                continue;
                            default:
                                continue;
                        }
                    } else if ((payload[0] & ~0xf) == 0) {
                        synchronized (statusLock) {
                            switch (payload[0]) {
                                case 0:
                                case 1:
                                case 2:
                                case 3:
                                case 4:
                                case 14:
                                case 15:
                                    status = payload[0];
                                    break;

                                default:
                                    // Values 5 to 13 are recorded as -2.
                                    status = -2;
                                    break;
                            }
                            // Wakes a thread waiting on statusLock for the new status.
                            statusLock.notify();
                        }
                    }
                    continue;
                case -2:
                    // Both failure results stop the reader, so the next loop test sees running
                    // false and exits.
                    if (running)
                        stopQuiet();
                    continue;
                case -1:
                    if (running)
                        stopQuiet();
                    continue;
                // readNext returns only 0, -1 or -2, so this branch is not reached.
                default:
                    if (running)
                        stopQuiet();
                    throw new IllegalStateException();
            }
        }
        // A linked session reports its disconnect; if the handshake never ended,
        // completeLink(false) releases waitForLink() with linked false, and a closed but unlinked
        // session reports nothing.
        if (closed) {
            if (linked) listener.notifyDisconnected();
        } else {
            completeLink(false);
        }
    }
}
