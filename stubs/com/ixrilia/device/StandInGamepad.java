package com.ixrilia.device;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Iterator;
import java.util.TreeSet;

/**
 * Stand-in for the Bluetooth gamepad, a device this machine lacks. It speaks the packet protocol
 * that com.ixrilia.controller.PacketReader reads over the two streams of a serial link, each
 * packet being its length in one byte, then 0xA1, the report type and the report's fields. On
 * start it describes itself (button count and stick range, device info, one descriptor per
 * button, end of properties); then it presses, releases and moves as its caller says. It reads
 * what the game sends and ignores it; when the game closes its end of the link, the stand-in's
 * stream to the game ends, as a device's does when the link drops.
 */
public final class StandInGamepad implements Runnable {
    // The game action code of each button: A and B jump, C turns the view.
    private static final int[] CODES = { 5, 6, 7 };
    private static final String[] LABELS = { "A", "B", "C" };
    // The stick reports 0..200 on each axis, 100 being the centre.
    private static final int STICK_RANGE = 200;

    private final String name;
    private final OutputStream toGame;
    private final InputStream fromGame;
    private final TreeSet pressed = new TreeSet();

    public StandInGamepad(String name, OutputStream toGame, InputStream fromGame) {
        this.name = name;
        this.toGame = toGame;
        this.fromGame = fromGame;
    }

    public synchronized void start() throws IOException {
        byte[] report = report(27, 8);
        putShort(report, 2, CODES.length);
        putShort(report, 4, 0);
        putShort(report, 6, STICK_RANGE);
        send(report);
        report = report(3, 45);
        putShort(report, 2, 1);
        putShort(report, 8, 100);
        putShort(report, 10, 20);
        putText(report, 12, name);
        send(report);
        for (int i = 0; i < CODES.length; i++) {
            report = report(4, 37);
            report[2] = (byte) i;
            report[3] = (byte) CODES[i];
            putText(report, 4, LABELS[i]);
            send(report);
        }
        report = report(5, 7);
        report[2] = -1;
        send(report);
        new Thread(this, "stand-in gamepad").start();
    }

    public synchronized void press(int button) throws IOException {
        pressed.add(Integer.valueOf(button));
        sendButtons();
    }

    public synchronized void release(int button) throws IOException {
        pressed.remove(Integer.valueOf(button));
        sendButtons();
    }

    // x to the right and y downwards, each from -100 to 100.
    public synchronized void move(int x, int y) throws IOException {
        byte[] report = report(9, 7);
        putShort(report, 3, x + STICK_RANGE / 2);
        putShort(report, 5, y + STICK_RANGE / 2);
        send(report);
    }

    // Switches the device off: the link ends.
    public synchronized void close() throws IOException {
        toGame.close();
    }

    @Override
    public void run() {
        try {
            while (fromGame.read() >= 0) {
                // what the game sends needs no answer
            }
        } catch (IOException ex) {
            // the game's end is gone
        }
        try {
            close();
        } catch (IOException ex) {
            // already closed
        }
    }

    // The pressed buttons in rising order, 254 filling the free places.
    private void sendButtons() throws IOException {
        byte[] report = report(7, 8);
        int i = 2;
        for (Iterator it = pressed.iterator(); it.hasNext() && i < 8; ) report[i++] = ((Integer) it.next()).byteValue();
        while (i < 8) report[i++] = (byte) 254;
        send(report);
    }

    private static byte[] report(int type, int length) {
        byte[] report = new byte[length];
        report[0] = (byte) 0xA1;
        report[1] = (byte) type;
        return report;
    }

    private static void putShort(byte[] report, int at, int value) {
        report[at] = (byte) (value >> 8);
        report[at + 1] = (byte) value;
    }

    private static void putText(byte[] report, int at, String text) {
        byte[] bytes = text.getBytes(java.nio.charset.StandardCharsets.UTF_8);
        int length = Math.min(bytes.length, report.length - at - 1);
        report[at] = (byte) length;
        System.arraycopy(bytes, 0, report, at + 1, length);
    }

    private void send(byte[] report) throws IOException {
        toGame.write(report.length);
        toGame.write(report);
        toGame.flush();
    }
}
