/*
 * Robolectric tests that run Controller against a pad object writing reports into a shadowed
 * Bluetooth socket. Each test bonds one device and wires a Recorder into the controller's button,
 * joystick and status listeners. The Recorder also listens to a JoystickDirectionAdapter that
 * turns stick moves into button events. Tests then read the recorded strings in order with next().
 * The dialog tests walk StateMachine from HiddenState through ChoiceState and ProgressState to
 * MessageState, using awaitDone to let the link finish on the main looper.
 */
package com.ixrilia;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.Looper;

import com.ixrilia.controller.BluetoothConnection;
import com.ixrilia.controller.Controller;
import com.ixrilia.device.StandInGamepad;
import com.ixrilia.zc.action.ButtonAction;
import com.ixrilia.zc.DeviceLookupFactory;
import com.ixrilia.zc.c.ChoiceState;
import com.ixrilia.zc.c.HiddenState;
import com.ixrilia.zc.c.MessageState;
import com.ixrilia.zc.c.ProgressListener;
import com.ixrilia.zc.c.ProgressState;
import com.ixrilia.zc.c.StateMachine;

import java.io.IOException;
import java.util.Collections;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBluetoothDevice;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GamepadTest {
    /**
     * Recorder appends here and next() takes from the head, so events that arrive after the action
     * causing them can be waited for in the order reported.
     */
    private final BlockingQueue<String> events = new LinkedBlockingQueue<>();
    private final Controller controller = new Controller();
    private BluetoothDevice device;
    private BluetoothSocket socket;
    private StandInGamepad pad;

    @Before
    public void bondPad() throws IOException {
        device = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
        shadowOf(device).setName("Pad");
        // Only this device is bonded, so the device lookup offers exactly "Pad" and choice index 0
        // is this device.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(Collections.singleton(device));
        // The shadowed device hands out one socket: the pad speaks through its streams.
        socket = device.createRfcommSocketToServiceRecord(UUID.randomUUID());
        // The pad writes reports into the feeder that the socket's input stream reads from, and
        // receives what the controller writes through the sink; tests that expect a link call
        // pad.start() before connecting.
        pad = new StandInGamepad("Pad", shadowOf(socket).getInputStreamFeeder(), shadowOf(socket).getOutputStreamSink());
        Recorder recorder = new Recorder();
        com.ixrilia.zc.d.JoystickDirectionAdapter directions = new com.ixrilia.zc.d.JoystickDirectionAdapter();
        controller.addButtonListener(recorder);
        // The Recorder joins the joystick listeners before the direction adapter, so a raw stick
        // event is recorded ahead of the press or release it leads to.
        controller.addJoystickListener(recorder);
        controller.addStatusListener(recorder);
        controller.addJoystickListener(directions);
        directions.addButtonListener(recorder);
    }

    @After
    public void unlink() {
        controller.disconnect();
    }

    @Test
    public void padButtonsAndStickReachListeners() throws Exception {
        pad.start();
        controller.connect(new BluetoothConnection(device));
        assertEquals("connected", next());
        assertTrue(controller.isConnected());
        // Pad button 0 reaches listeners as game action 5.
        pad.press(0);
        assertEquals("press 5", next());
        pad.release(0);
        assertEquals("release 5", next());
        // A full push along x records the stick first, then the adapter's press of action 4.
        pad.move(100, 0);
        assertEquals("stick 100 0", next());
        assertEquals("press 4", next());
        // Turning the stick to y = -100 releases 4 before pressing 1.
        pad.move(0, -100);
        assertEquals("stick 0 -100", next());
        assertEquals("release 4", next());
        assertEquals("press 1", next());
    }

    @Test
    public void sixHeldThenOneSwappedForAHigherButton() throws Exception {
        pad.start();
        controller.connect(new BluetoothConnection(device));
        assertEquals("connected", next());
        // Buttons 0 to 5 map to actions 5, 6, 7, 0, 0, 0, so action 0 is pressed three times.
        for (int i = 0; i < 6; i++) pad.press(i);
        for (String press : new String[] { "press 5", "press 6", "press 7", "press 0", "press 0", "press 0" }) {
            assertEquals(press, next());
        }
        pad.press(6); // a report holds six: the pad still reports 0..5
        pad.release(0); // one report: 0 released, 6 pressed
        // Both events come from that single report: button 0's release, then button 6's press,
        // which also maps to action 0.
        assertEquals("release 5", next());
        assertEquals("press 0", next());
        pad.release(1);
        // After the swap the report holds buttons 1 to 6, so releasing button 1 gives action 6.
        assertEquals("release 6", next());
    }

    @Test
    public void disconnectIsExpectedOnlyWhenAskedFor() throws Exception {
        pad.start();
        controller.connect(new BluetoothConnection(device));
        assertEquals("connected", next());
        controller.disconnect();
        assertEquals("disconnected unexpected=false", next());
        assertFalse(controller.isConnected());
    }

    @Test
    public void padSwitchedOffIsUnexpectedDisconnect() throws Exception {
        pad.start();
        controller.connect(new BluetoothConnection(device));
        assertEquals("connected", next());
        // Closing the pad ends the stream from the pad's side, which the controller reports as
        // unexpected.
        pad.close();
        assertEquals("disconnected unexpected=true", next());
        assertFalse(controller.isConnected());
    }

    @Test
    public void dialogsLinkTheChosenDevice() throws Exception {
        pad.start();
        StateMachine machine = StateMachine.create(controller, DeviceLookupFactory.getInstance(Robolectric.buildActivity(Activity.class).get()));
        assertFalse(machine.hasLinkedDevice());
        ChoiceState choice = (ChoiceState) ((HiddenState) machine.getState()).chooseDevice();
        assertArrayEquals(new String[] { "Pad" }, choice.getDeviceNames());
        ProgressState progress = (ProgressState) choice.choose(0);
        // Type 2 is the progress state's type while the link is being made.
        assertEquals(2, machine.getState().getType());
        awaitDone(progress);
        MessageState message = (MessageState) progress.complete();
        // Success shows icon 0 and a positive timeout; the failure below shows icon 1 and timeout
        // 0.
        assertEquals(0, message.getIcon());
        assertTrue(message.getTimeout() > 0);
        assertEquals(0, message.close().getType());
        assertTrue(controller.isConnected());
        assertTrue(machine.hasLinkedDevice());
        // With a device linked, reconnect from the hidden state goes straight to a progress state
        // without a choice.
        assertEquals(2, ((HiddenState) machine.getState()).reconnect().getType());
    }

    @Test
    public void dialogsCancelAndFailure() throws Exception {
        StateMachine machine = StateMachine.create(controller, DeviceLookupFactory.getInstance(Robolectric.buildActivity(Activity.class).get()));
        // Cancelling the choice, or the progress started from it, returns to type 0 each time.
        assertEquals(0, ((ChoiceState) ((HiddenState) machine.getState()).chooseDevice()).cancel().getType());
        assertEquals(0, ((ProgressState) ((ChoiceState) ((HiddenState) machine.getState()).chooseDevice()).choose(0)).cancel().getType());

        socket.close(); // the device refuses the link
        ProgressState progress = (ProgressState) ((ChoiceState) ((HiddenState) machine.getState()).chooseDevice()).choose(0);
        awaitDone(progress);
        MessageState failed = (MessageState) progress.complete();
        assertEquals(1, failed.getIcon());
        assertEquals(0, failed.getTimeout());
        assertFalse(controller.isConnected());

        // Closing the failure message gives the hidden state again, and from there a lost
        // connection opens an icon 1 message.
        MessageState lost = (MessageState) ((HiddenState) failed.close()).connectionLost();
        assertEquals(1, lost.getIcon());
        // With no bonded device left, chooseDevice gives a message with icon 1 instead of a
        // choice.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(Collections.<BluetoothDevice>emptySet());
        assertEquals(1, ((MessageState) ((HiddenState) lost.close()).chooseDevice()).getIcon());
    }

    private String next() throws InterruptedException {
        // Waits at most 5 s; on timeout "nothing" is returned, so the failing assertEquals names
        // the missing event instead of showing null.
        String event = events.poll(5, TimeUnit.SECONDS);
        return event == null ? "nothing" : event;
    }

    // The progress dialog's callback hears the end on the main thread.
    private static void awaitDone(ProgressState progress) throws InterruptedException {
        final boolean[] done = new boolean[1];
        progress.setListener(new ProgressListener() {
            @Override public void done() { done[0] = true; }
            @Override public void messageChanged(String message) { }
        });
        // At most 500 passes of 10 ms, about 5 s; each pass idles the main looper so the posted
        // done() call can run, and the assertion fails if it never did.
        for (int i = 0; i < 500 && !done[0]; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done[0]);
    }

    /**
     * Turns each callback into one string on the shared queue, giving tests a single ordered
     * record of buttons, stick moves and link status.
     */
    private final class Recorder implements com.ixrilia.zc.action.ButtonListener, com.ixrilia.zc.action.JoystickListener, com.ixrilia.zc.action.StatusListener {
        @Override public void buttonPressed(ButtonAction action) { events.add("press " + action.getGameAction()); }
        @Override public void buttonReleased(ButtonAction action) { events.add("release " + action.getGameAction()); }
        @Override public void joystickMoved(com.ixrilia.zc.action.JoystickAction event) { events.add("stick " + event.getX() + " " + event.getY()); }
        @Override public void connected(com.ixrilia.zc.action.ConnectedAction action) { events.add("connected"); }
        @Override public void disconnected(com.ixrilia.zc.action.DisconnectedAction action) { events.add("disconnected unexpected=" + action.isUnexpected()); }
    }
}
