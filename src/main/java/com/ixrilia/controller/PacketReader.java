package com.ixrilia.controller;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Timer;

class PacketReader implements Runnable {
    private static final String threadName = PacketReader.class.getName();
    private Object closeLock = new Object();
    Timer timer;
    private byte bytes[];
    private volatile boolean running = true;
    private Object statusLock = new Object();
    private volatile boolean linked;
    private int x;
    private Thread thread;
    private Connection connection;
    private int y;
    private volatile byte status;
    private short lastIds[];
    private byte bytes2[];
    private Throwable throwable;
    private Controller listener;
    private ConfigWriter state;
    private short tempIds[];
    private int numBytes;
    private Object runLock;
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
            lastIds[i] = 254;
            tempIds[i] = 254;
        }
        state = new ConfigWriter();
        timer = new Timer();
    }

    private static String getString(byte abyte0[], int i, int bytes) {
        String s = null;
        try {
            s = new String(abyte0, i, bytes, "UTF-8");
        } catch (UnsupportedEncodingException unsupportedencodingexception) { }
        return s;
    }

    private static short getShort(byte abyte0[], int i) { return (short) (((abyte0[i + 0] & 0xff) << 8) + ((abyte0[i + 1] & 0xff) << 0)); }

    private static int getUnsignedShort(byte abyte0[], int i) { return ((abyte0[i + 0] & 0xff) << 8) + ((abyte0[i + 1] & 0xff) << 0); }

    private static int getInt(byte abyte0[], int i) { return ((abyte0[i + 0] & 0xff) << 24) + ((abyte0[i + 1] & 0xff) << 16) + ((abyte0[i + 2] & 0xff) << 8) + ((abyte0[i + 3] & 0xff) << 0); }

    private static short getShortUnsigned(byte abyte0[], int i) { return (short) (abyte0[i] & 0xff); }

    // Ends the handshake once; when linked, the controller receives the collected configuration.
    private void completeLink(boolean flag) {
        synchronized (closeLock) {
            if (closed) return;
            closed = true;
            linked = flag;
            if (linked) {
                listener.applyConfig(state);
                listener.notifyConnected();
            }
            closeLock.notify();
            if (timer == null) return;
            timer.cancel();
            timer = null;
        }
    }

    final void stopQuiet() {
        try {
            stop();
        } catch (IOException ioexception) {
            ioexception.printStackTrace();
        }
    }

    // Returns 0 when a packet was read, -1 when none was available and -2 on a read error.
    private int readNext() {
        try {
            bytes = connection.readPacket(bytes);
        } catch (IOException ioexception) {
            return -2;
        }
        if (bytes == null) return -1;
        numBytes = bytes[0];
        if (numBytes < 0 || numBytes > bytes.length - 1) return -1;
        if (bytes2 == null || bytes2.length < numBytes) bytes2 = new byte[numBytes];
        System.arraycopy(bytes, 1, bytes2, 0, numBytes);
        return 0;
    }

    public final void join(Object lock) throws InterruptedException {
        for (long l = 0L; l < 5000L && thread.isAlive(); l += 250L) {
            lock.wait(250L);
        }

        if (thread.isAlive()) System.err.println(getClass().getName() + ":Failed to join() with reader thread; reader thread did not properly exit");
    }

    public final boolean isConnected() { return connection != null && connection.isOpen() && linked; }
    public final void start() { thread.start(); }
    public final void stop() throws IOException {
        synchronized (runLock) {
            running = false;
            runLock.notify();
        }
        connection.disconnect();
    }

    public final Throwable getThrowable() { return throwable; }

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
        } catch (SecurityException securityexception) {
            throwable = securityexception;
            stopQuiet();
        } catch (IOException ioexception) {
            if (running) {
                throwable = ioexception;
                stopQuiet();
            }
        }
        if (running) {
            ReaderTimeoutTask packetreadertimeouttask = new ReaderTimeoutTask(this);
            timer.schedule(packetreadertimeouttask, 15000L);
        }
        while (running) {
            int result = readNext();
            if (!running) {
                break;
            }
            switch (result) {
                case 0:
                    if (numBytes == 0) {
                        continue;
                    }
                    if (bytes2[0] == -95) {
                        if (!closed) {
                            // Before the handshake ends only the configuration packets are handled.
                            switch (bytes2[1]) {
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
                        switch (bytes2[1]) {
                            case -3:
                            case 8:
                                if (numBytes < 5) continue;
                                byte axisId = (byte) (bytes2[2] & 127);
                                byte byte7 = bytes2[3];
                                byte byte8 = bytes2[4];
                                if (bytes2[1] == -3) {
                                    if (byte7 == x && byte8 == y) continue;
                                    x = byte7;
                                    y = byte8;
                                }
                                listener.onJoystickMoved(axisId, byte7, byte8, state.getAxisMin(), state.getAxisMax(), state.getAxisMin(), state.getAxisMax());
                                continue;
                            case 3:
                                if (numBytes < 45) continue;
                                int majorVersion = getUnsignedShort(bytes2, 2);
                                int minorVersion = getUnsignedShort(bytes2, 4);
                                int hardwareType = getUnsignedShort(bytes2, 6);
                                int batteryMax = getUnsignedShort(bytes2, 8);
                                int batteryWarning = getUnsignedShort(bytes2, 10);
                                short nameLength = (short) Math.min(getShortUnsigned(bytes2, 12), numBytes - 13);
                                String s = getString(bytes2, 13, nameLength);
                                state.setMajorVersion(majorVersion);
                                state.setMinorVersion(minorVersion);
                                state.setHardwareType(hardwareType);
                                state.setBatteryMax(batteryMax);
                                state.setBatteryWarning(batteryWarning);
                                state.setDeviceName(s);
                                continue;
                            case 4:
                                if (numBytes < 37) continue;
                                short buttonIndex = getShortUnsigned(bytes2, 2);
                                short buttonCode = getShortUnsigned(bytes2, 3);
                                short buttonNameLength = (short) Math.min(getShortUnsigned(bytes2, 4), numBytes - 5);
                                String buttonName = getString(bytes2, 5, buttonNameLength);
                                if (buttonIndex < state.getButtonCount()) {
                                    state.setButtonCode(buttonIndex, buttonCode);
                                    state.setButtonLabel(buttonIndex, buttonName);
                                }
                                continue;
                            case 5:
                                if (numBytes < 7) continue;
                                byte propertyType = bytes2[2];
                                int propertyValue = getInt(bytes2, 3);
                                switch (propertyType) {
                                    case -1:
                                        // End of the property list: the handshake is complete.
                                        if (!closed) {
                                            if (running && ProtocolOptions.isAckRequired()) {
                                                if (state.getHardwareType() == 3
                                                        && state.getMajorVersion() <= 1
                                                        && state.getMinorVersion() <= 0) {
                                                    try {
                                                        connection.writePacket(new byte[] {});
                                                        connection.writePacket(new byte[] {});
                                                    } catch (IOException ioexception4) {
                                                        if (running) stopQuiet();
                                                    }
                                                } else {
                                                    try {
                                                        connection.writePacket(new byte[] {});
                                                    } catch (IOException ioexception5) {
                                                        if (running) stopQuiet();
                                                    }
                                                }
                                            }
                                            completeLink(state.isLinkEnabled());
                                        }
                                        continue;
                                    case 1:
                                        state.setBatteryMin(propertyValue);
                                        continue;
                                    case 2:
                                        state.setVendorId(propertyValue);
                                        continue;
                                    case 3:
                                        state.setProductId(propertyValue);
                                        continue;
                                    case 14:
                                        state.setHidMode(propertyValue);
                                        continue;
                                    case 15:
                                        state.setFeatureMask(propertyValue);
                                        continue;
                                    case 16:
                                        state.setInputMode(propertyValue);
                                        continue;
                                    default:
                                        continue;
                                }
                            case 7:
                                if (numBytes < 8) continue;
                                int count = 0;
                                for (int j5 = 2; j5 < 8; j5++) {
                                    tempIds[count] = getShortUnsigned(bytes2, j5);
                                    count++;
                                }

                                // Both id lists are sorted; compare them to find presses and releases.
                                int lastIndex = 0;
                                for (int j8 = 0; j8 < tempIds.length && tempIds[j8] != 254; j8++) {
                                    if (tempIds[j8] == 255)
                                        tempIds[j8] = 254;
                                    else if (lastIndex < lastIds.length && tempIds[j8] == lastIds[lastIndex])
                                        lastIndex++;
                                    else if (lastIndex == lastIds.length || tempIds[j8] < lastIds[lastIndex])
                                        listener.onButtonPressed(tempIds[j8]);
                                    else {
                                        listener.onButtonReleased(lastIds[lastIndex]);
                                        j8--;
                                        lastIndex++;
                                    }
                                }

                                for (; lastIndex < lastIds.length && lastIds[lastIndex] != 254; lastIndex++)
                                    listener.onButtonReleased(lastIds[lastIndex]);

                                for (int j10 = 0; j10 < lastIds.length; j10++) {
                                    lastIds[j10] = tempIds[j10];
                                }
                                continue;
                            case 9:
                                if (numBytes < 7) continue;
                                byte byte10 = (byte) (bytes2[2] & 127);
                                short short1 = getShort(bytes2, 3);
                                short short2 = getShort(bytes2, 5);
                                listener.onJoystickMoved(byte10, short1, short2, state.getAxisMin(), state.getAxisMax(), state.getAxisMin(), state.getAxisMax());
                                continue;
                            case 10:
                                if (numBytes < 11) continue;
                                byte byte11 = (byte) (bytes2[2] & 127);
                                int l14 = getInt(bytes2, 3);
                                int k15 = getInt(bytes2, 7);
                                listener.onJoystickMoved(byte11, l14, k15, state.getAxisMin(), state.getAxisMax(), state.getAxisMin(), state.getAxisMax());
                                continue;
                            case 17:
                                if (numBytes < 4) continue;
                                int level = getUnsignedShort(bytes2, 2);
                                int maxLevel = state.getBatteryMax();
                                int warningLevel = state.getBatteryWarning();
                                int minLevel = state.getBatteryMin();
                                if (level < minLevel)
                                    level = minLevel;
                                else if (level > maxLevel)
                                    level = maxLevel;
                                listener.onBatteryUpdate(level, maxLevel, warningLevel, minLevel);
                                continue;
                            case 27:
                                if (numBytes < 8) continue;
                                int l15 = getUnsignedShort(bytes2, 2);
                                int k2file = getUnsignedShort(bytes2, 4);
                                int l2file = getUnsignedShort(bytes2, 6);
                                state.setButtonCount(l15);
                                state.setAxisMin(k2file);
                                state.setAxisMax(l2file);
                                continue;
                            default:
                                continue;
                        }
                    } else if ((bytes2[0] & ~0xf) == 0) {
                        synchronized (statusLock) {
                            switch (bytes2[0]) {
                                case 0:
                                case 1:
                                case 2:
                                case 3:
                                case 4:
                                case 14:
                                case 15:
                                    status = bytes2[0];
                                    break;

                                default:
                                    status = -2;
                                    break;
                            }
                            statusLock.notify();
                        }
                    }
                    continue;
                case -2:
                    if (running)
                        stopQuiet();
                    continue;
                case -1:
                    if (running)
                        stopQuiet();
                    continue;
                default:
                    if (running)
                        stopQuiet();
                    throw new IllegalStateException();
            }
        }
        if (closed) {
            if (linked) listener.notifyDisconnected();
        } else {
            completeLink(false);
        }
    }
}
