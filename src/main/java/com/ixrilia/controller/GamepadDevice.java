package com.ixrilia.controller;

import android.app.Application;
import android.bluetooth.BluetoothDevice;
import android.content.IntentFilter;
import android.hardware.usb.UsbManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.ixrilia.app.AppContext;
import com.ixrilia.controller.config.ButtonConfig;
import com.ixrilia.controller.config.ButtonMapping;
import com.ixrilia.controller.config.JoystickConfig;
import com.ixrilia.controller.config.DeviceConfigLoader;
import com.ixrilia.controller.config.EventDispatcher;
import com.ixrilia.controller.config.InputListener;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;
import java.util.logging.Logger;

class GamepadDevice extends GamepadBase implements InputListener {

    static final String TAG = GamepadDevice.class.getSimpleName();

    private static final Logger LOG =
            Logger.getLogger(TAG);
    /**
     * Shared registry of connected devices, cast so that the package-private addDevice and
     * removeDevice can be called. Its listener list is also the monitor used while iterating it.
     */
    static final DeviceRegistry REGISTRY = (DeviceRegistry) EventDispatcher.getInstance();
    /**
     * Retries from DisconnectRetryTask are posted here, so they run on the main looper's thread.
     */
    static Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * A single task shared by every device, so its retry counter is shared too.
     */
    static final DisconnectRetryTask disconnectTask = new DisconnectRetryTask();

    /**
     * Key codes resolved once at class load by readKeyCode. configureKeyMap uses them as indexes
     * into keyMap.
     */
    static final int buttonA,
            buttonB,
            buttonC,
            buttonX,
            buttonY,
            buttonZ,
            buttonL1,
            buttonR1,
            buttonL2,
            buttonR2,
            buttonThumbL,
            buttonThumbR,
            buttonStart,
            buttonSelect,
            buttonMode,
            button1,
            button2,
            button3,
            button4,
            button5,
            button6,
            button7,
            button8,
            button9,
            button10,
            button11,
            button12,
            button13,
            button14,
            button15,
            button16;

    /**
     * Reads the named public static int field of KeyEvent by reflection. Any failure prints the
     * stack trace and leaves 0 rather than throwing, so class initialization always completes.
     */
    private static int readKeyCode(String name) {
        int keyCode = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
            try {
                keyCode = KeyEvent.class.getField(name).getInt(null);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return keyCode;
    }

    static {
        // A null level makes this logger inherit its effective level from the global parent set
        // just before.
        LOG.setParent(Logger.getLogger("global"));
        LOG.setLevel(null);

        /*
         * The gamepad key codes are looked up by name, since they only
         * exist from API level 12 on. On older levels they are 0.
         */
        buttonA = readKeyCode("KEYCODE_BUTTON_A");
        buttonB = readKeyCode("KEYCODE_BUTTON_B");
        buttonC = readKeyCode("KEYCODE_BUTTON_C");
        buttonX = readKeyCode("KEYCODE_BUTTON_X");
        buttonY = readKeyCode("KEYCODE_BUTTON_Y");
        buttonZ = readKeyCode("KEYCODE_BUTTON_Z");
        buttonL1 = readKeyCode("KEYCODE_BUTTON_L1");
        buttonR1 = readKeyCode("KEYCODE_BUTTON_R1");
        buttonL2 = readKeyCode("KEYCODE_BUTTON_L2");
        buttonR2 = readKeyCode("KEYCODE_BUTTON_R2");
        buttonThumbL = readKeyCode("KEYCODE_BUTTON_THUMBL");
        buttonThumbR = readKeyCode("KEYCODE_BUTTON_THUMBR");
        buttonStart = readKeyCode("KEYCODE_BUTTON_START");
        buttonSelect = readKeyCode("KEYCODE_BUTTON_SELECT");
        buttonMode = readKeyCode("KEYCODE_BUTTON_MODE");
        button1 = readKeyCode("KEYCODE_BUTTON_1");
        button2 = readKeyCode("KEYCODE_BUTTON_2");
        button3 = readKeyCode("KEYCODE_BUTTON_3");
        button4 = readKeyCode("KEYCODE_BUTTON_4");
        button5 = readKeyCode("KEYCODE_BUTTON_5");
        button6 = readKeyCode("KEYCODE_BUTTON_6");
        button7 = readKeyCode("KEYCODE_BUTTON_7");
        button8 = readKeyCode("KEYCODE_BUTTON_8");
        button9 = readKeyCode("KEYCODE_BUTTON_9");
        button10 = readKeyCode("KEYCODE_BUTTON_10");
        button11 = readKeyCode("KEYCODE_BUTTON_11");
        button12 = readKeyCode("KEYCODE_BUTTON_12");
        button13 = readKeyCode("KEYCODE_BUTTON_13");
        button14 = readKeyCode("KEYCODE_BUTTON_14");
        button15 = readKeyCode("KEYCODE_BUTTON_15");
        button16 = readKeyCode("KEYCODE_BUTTON_16");


        // The receiver is registered once per process, during static initialization. Without an
        // Application, or below API 12, detach broadcasts never reach disconnectTask through this
        // path.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
            LOG.info("<stinit>");
            final IntentFilter filter = new IntentFilter();
            filter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
            filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);

            final Application application = AppContext.getApplication();

            if (application != null) {
                application.registerReceiver(new UsbDetachReceiver(), filter);
            }
        }
    }

    /**
     * Pressed flag (0 or 1) per button index taken from keyMap. It suppresses repeated downs and
     * ups that have no matching down.
     */
    private final byte[] buttonState = new byte[253];
    private final int deviceId;
    private final String name;
    /**
     * Stays null until connect() fills it. While it is null, onMotion reports the raw X/Y as
     * joystick 0.
     */
    private Vector joysticks = null;
    private final String uri;
    /**
     * Must be set before connect(). disconnect() clears it, so setListener is needed again before
     * reconnecting.
     */
    private Controller listener = null;
    private boolean connected = false;
    // The map is sized so that any key code up to KeyEvent.getMaxKeyCode() can index it
    // directly. Each device has its own, and its connect() fills it.
    private final short[] keyMap = new short[KeyEvent.getMaxKeyCode() + 1];

    /**
     * The mapping chosen by connect(), possibly the "default" one or null.
     */
    private ButtonMapping setting;

    GamepadDevice(final int deviceId, final String name) {
        LOG.info("<init> " + deviceId + "," + name);

        if (!isDeviceAttached(deviceId)) {
            throw new IllegalArgumentException("device not found for id:" + deviceId);
        }

        this.uri = "hid://gamepad/" + deviceId;
        this.deviceId = deviceId;
        this.name = name;
    }

    /**
     * Skips the attachment check. connect() checks later through DeviceInfo.find and throws
     * IOException if the id is unknown.
     */
    private GamepadDevice(final String uri,
                          final int deviceId, final String name) {
        this.uri = uri;
        this.deviceId = deviceId;
        this.name = name;
    }

    static Connection createInstance(final String uri,
                                     final String name) {

        LOG.info("createInstance() " + uri + "," + name);
        if (!uri.startsWith("hid://gamepad/")) {
            return null;
        }

        // the device id follows the "hid://gamepad/" prefix
        final int id = Integer.valueOf(uri.substring(14));

        return new GamepadDevice(uri, id, name);
    }

    /**
     * Writes the code and the label into the same slot, so a slot's label always describes its
     * code.
     */
    private static void addButtonConfig(ConfigWriter configWriter, int index, int keycode, String mappingString) {
        configWriter.setButtonCode(index, keycode);
        configWriter.setButtonLabel(index, mappingString);
    }

    /**
     * Fills 39 slots. Slot index is what onKeyDown reports, and configureKeyMap routes keys to
     * these same indexes, for example KEYCODE_BUTTON_L1 to slot 13, labelled "L1". Slots 6, 7 and
     * 22 receive no key from configureKeyMap.
     */
    private static void configureDefaultButtons(final ConfigWriter configWriter) {
        configWriter.setButtonCount(39);
        addButtonConfig(configWriter, 0, 5, "A");
        addButtonConfig(configWriter, 1, 6, "B");
        addButtonConfig(configWriter, 2, 7, "C");
        addButtonConfig(configWriter, 3, 8, "D");
        addButtonConfig(configWriter, 4, 9, "E");
        addButtonConfig(configWriter, 5, 10, "F");
        addButtonConfig(configWriter, 6, 11, "G");
        addButtonConfig(configWriter, 7, 12, "H");
        addButtonConfig(configWriter, 8, 1, "UP");
        addButtonConfig(configWriter, 9, 2, "DOWN");
        addButtonConfig(configWriter, 10, 3, "LEFT");
        addButtonConfig(configWriter, 11, 4, "RIGHT");
        addButtonConfig(configWriter, 12, 31, "CENTER");
        addButtonConfig(configWriter, 13, 102, "L1");
        addButtonConfig(configWriter, 14, 103, "R1");
        addButtonConfig(configWriter, 15, 104, "L2");
        addButtonConfig(configWriter, 16, 105, "R2");
        addButtonConfig(configWriter, 17, 106, "THUMBL");
        addButtonConfig(configWriter, 18, 107, "THUMBR");
        addButtonConfig(configWriter, 19, 108, "START");
        addButtonConfig(configWriter, 20, 109, "SELECT");
        addButtonConfig(configWriter, 21, 110, "MODE");
        addButtonConfig(configWriter, 22, 111, "POWER");
        addButtonConfig(configWriter, 23, 188, "1");
        addButtonConfig(configWriter, 24, 189, "2");
        addButtonConfig(configWriter, 25, 190, "3");
        addButtonConfig(configWriter, 26, 191, "4");
        addButtonConfig(configWriter, 27, 192, "5");
        addButtonConfig(configWriter, 28, 193, "6");
        addButtonConfig(configWriter, 29, 194, "7");
        addButtonConfig(configWriter, 30, 195, "8");
        addButtonConfig(configWriter, 31, 196, "9");
        addButtonConfig(configWriter, 32, 197, "10");
        addButtonConfig(configWriter, 33, 198, "11");
        addButtonConfig(configWriter, 34, 199, "12");
        addButtonConfig(configWriter, 35, 200, "13");
        addButtonConfig(configWriter, 36, 201, "14");
        addButtonConfig(configWriter, 37, 202, "15");
        addButtonConfig(configWriter, 38, 203, "16");
    }

    /**
     * Claims up to three axis pairs and then two single axes, taking the next index only when
     * something was found. pairJoystickAxes removes the claimed elements from the list returned by
     * getHidElements, so the loop after it gives each unclaimed element its own index. For
     * example, a pair-1 X and Y plus one other element give indexes 0 and 1 and a count of 2.
     */
    private void configureDefaultJoysticks(final ConfigWriter configWriter,
                                           final DeviceInfo info) {
        final List hids = info.getHidElements();
        this.joysticks = new Vector();
        int count = 0;

        // A missing pair consumes no index, so the indexes stay contiguous from 0.
        if (pairJoystickAxes(count, hids, AxisUtil.AXIS_PAIR1_X, AxisUtil.AXIS_PAIR1_Y)) {
            count++;
        }
        if (pairJoystickAxes(count, hids, AxisUtil.AXIS_PAIR2_X, AxisUtil.AXIS_PAIR2_Y)) {
            count++;
        }
        if (pairJoystickAxes(count, hids, AxisUtil.AXIS_PAIR3_X, AxisUtil.AXIS_PAIR3_Y)) {
            count++;
        }
        if (pairJoystickAxes(count, hids, AxisUtil.SINGLE_AXIS1, -1)) {
            count++;
        }
        if (pairJoystickAxes(count, hids, AxisUtil.SINGLE_AXIS2, -1)) {
            count++;
        }
        // every remaining element becomes a joystick of its own
        for (Iterator iterator = hids.iterator(); iterator.hasNext(); ) {
            final HidElement hid = (HidElement) iterator.next();
            // Only the element's own axis, max, min and dead zone are used; the remaining
            // arguments are fixed.
            JoystickConfig config = new JoystickConfig(
                    hid.getAxis(),
                    hid.getMax(),
                    hid.getMin(),
                    hid.getDeadZone(),
                    -1, 0.0F, 0.0F, 0.0F);

            JoystickMapping jm = new JoystickMapping(count, config);

            this.joysticks.add(jm);
            count++;
        }

        // The count equals the number of indexes handed out, which matches the size of joysticks.
        configWriter.setJoystickCount(count);
    }

    /**
     * Linear scan of the ids currently reported by DeviceInfo. Returns false when there are none.
     */
    private static boolean isDeviceAttached(final int deviceId) {
        boolean ret = false;
        for (final int id : DeviceInfo.getDeviceIds()) {
            if (id == deviceId) {
                ret = true;
                break;
            }
        }
        return ret;
    }

    /**
     * Scans the elements in list order. The first axis of the pair found creates a JoystickMapping
     * at index, and the partner then joins it through findJoystick. For example, X before Y
     * creates a mapping with X, then setYAxis fills it. A yAxisId of -1 means a single axis, which
     * always creates a fresh mapping. Matches are removed only after the loop, since removing
     * while iterating would make the iterator throw ConcurrentModificationException. Returns true
     * when either axis was seen.
     */
    private boolean pairJoystickAxes(final int index, List hids, final int xAxisId, final int yAxisId) {

        boolean found = false;

        HidElement hidElementX = null;
        HidElement hidElementY = null;

        for (Iterator iterator = hids.iterator(); iterator.hasNext(); ) {

            final HidElement hid = (HidElement) iterator.next();
            JoystickMapping jm = null;

            if (hid.getAxis() == xAxisId) {
                // The pairing code
                if ((yAxisId != -1) && ((jm = findJoystick(yAxisId)) != null)) {
                    jm.getConfig().setXAxis(hid.getAxis(), hid.getMax(), hid.getMin(), hid.getDeadZone());
                } else {
                    final JoystickConfig config = new JoystickConfig();
                    config.setXAxis(hid.getAxis(), hid.getMax(), hid.getMin(), hid.getDeadZone());
                    jm = new JoystickMapping(index, config);
                    this.joysticks.add(jm);
                }

                hidElementX = hid;
                found = true;
            } else if (hid.getAxis() == yAxisId) {
                // The pairing code
                if ((xAxisId != -1) && ((jm = findJoystick(xAxisId)) != null)) {
                    jm.getConfig().setYAxis(hid.getAxis(), hid.getMax(), hid.getMin(), hid.getDeadZone());
                } else {
                    final JoystickConfig config = new JoystickConfig();
                    config.setYAxis(hid.getAxis(), hid.getMax(), hid.getMin(), hid.getDeadZone());
                    jm = new JoystickMapping(index, config);
                    this.joysticks.add(jm);
                }

                hidElementY = hid;
                found = true;
            }
        }

        if (hidElementX != null) {
            hids.remove(hidElementX);
        }

        if (hidElementY != null) {
            hids.remove(hidElementY);
        }

        return found;
    }


    /**
     * Returns the first mapping whose X or Y axis code equals axis, or null once the iterator is
     * exhausted.
     */
    private JoystickMapping findJoystick(final int axis) {

        Iterator iterator = this.joysticks.iterator();
        JoystickMapping joystick;
        do {
            if (!iterator.hasNext()) {
                return null;
            }
            joystick = (JoystickMapping) iterator.next();
        } while ((joystick.getXAxisCode() != axis) && (joystick.getYAxisCode() != axis));
        return joystick;
    }

    /**
     * 254 is the marker for "no button". onKeyDown and onKeyUp return false for such keys, so the
     * event is left to other handlers.
     */
    private void clearKeyMap() {
        for (int i = 0, n = keyMap.length; i < n; i++) {
            keyMap[i] = 254;
        }
    }

    /**
     * Clears first, so that entries from a previous configured mapping do not survive a reconnect.
     * The D-pad goes to slots 8 to 12 and the gamepad buttons go to the slots that
     * configureDefaultButtons labels.
     */
    private void configureKeyMap() {
        clearKeyMap();
        keyMap[KeyEvent.KEYCODE_DPAD_UP] = 8;
        keyMap[KeyEvent.KEYCODE_DPAD_DOWN] = 9;
        keyMap[KeyEvent.KEYCODE_DPAD_LEFT] = 10;
        keyMap[KeyEvent.KEYCODE_DPAD_RIGHT] = 11;
        keyMap[KeyEvent.KEYCODE_DPAD_CENTER] = 12;

        keyMap[buttonA] = 0;
        keyMap[buttonB] = 1;
        keyMap[buttonC] = 4;
        keyMap[buttonX] = 2;
        keyMap[buttonY] = 3;
        keyMap[buttonZ] = 5;
        keyMap[buttonL1] = 13;
        keyMap[buttonR1] = 14;
        keyMap[buttonL2] = 15;
        keyMap[buttonR2] = 16;
        keyMap[buttonThumbL] = 17;
        keyMap[buttonThumbR] = 18;
        keyMap[buttonStart] = 19;
        keyMap[buttonSelect] = 20;
        keyMap[buttonMode] = 21;
        keyMap[button1] = 23;
        keyMap[button2] = 24;
        keyMap[button3] = 25;
        keyMap[button4] = 26;
        keyMap[button5] = 27;
        keyMap[button6] = 28;
        keyMap[button7] = 29;
        keyMap[button8] = 30;
        keyMap[button9] = 31;
        keyMap[button10] = 32;
        keyMap[button11] = 33;
        keyMap[button12] = 34;
        keyMap[button13] = 35;
        keyMap[button14] = 36;
        keyMap[button15] = 37;
        keyMap[button16] = 38;
    }


    @Override
    public final String getName() {
        return this.name;
    }

    /**
     * Must be called before connect(), which throws IllegalStateException if it is missing.
     */
    @Override
    final void setListener(final Controller listener) {
        this.listener = listener;
    }

    /**
     * Events from other devices return false untouched. A key already marked pressed, such as an
     * auto-repeat, still returns true but does not notify the listener again.
     */
    @Override
    public final boolean onKeyDown(final int keyCode, KeyEvent event) {

        if (this.deviceId != event.getDeviceId()) {
            return false;
        }

        final short button = keyMap[keyCode];

        if (button == 254) {
            return false;
        }

        if (this.buttonState[button] == 0) {
            this.buttonState[button] = 1;
            this.listener.onButtonPressed(button);
        }

        return true;
    }

    /**
     * Only joysticks whose flat-corrected values differ from the last reported ones are sent.
     * hasChanged must run before getScaledX/Y, because those calls overwrite the stored values it
     * compares against. Any event from this device returns true.
     */
    @Override
    public final boolean onMotion(final MotionEvent event) {
        if (this.deviceId != event.getDeviceId()) {
            return false;
        }

        int stickX;
        int stickY;

        if (joysticks != null) {
            for (JoystickMapping joystick : (Vector< JoystickMapping >) this.joysticks) {
                if (joystick.hasChanged(event))
                {
                    // Scaled values lie in [-1, 1]. Positives are multiplied by 127 and negatives
                    // by 128 to fit a signed byte: 1.0 gives 127, -1.0 gives -128, and 0.5 gives
                    // 63 because the int cast truncates 63.5.
                    float x = joystick.getScaledX(event);
                    float y = joystick.getScaledY(event);

                    if (x > 0.0F) {
                        stickX = (int) (x * 127.0F);
                    } else {
                        stickX = (int) (x * 128.0F);
                    }
                    if (y > 0.0F) {
                        stickY = (int) (y * 127.0F);
                    } else {
                        stickY = (int) (y * 128.0F);
                    }

                    // Each limit becomes -128 or 127 when that side of the axis has a configured
                    // min or max, and 0 otherwise.
                    int xMin = (int) (joystick.getXNegative() * 128.0F);
                    int xMax = (int) (joystick.getXPositive() * 127.0F);
                    int yMin = (int) (joystick.getYNegative() * 128.0F);
                    int yMax = (int) (joystick.getYPositive() * 127.0F);

                    this.listener.onJoystickMoved(joystick.getIndex(),
                            stickX, stickY,
                            xMin, xMax, yMin, yMax);
                }
            }
        } else {
            // Without mappings, the primary X and Y are sent as joystick 0 with the full range on
            // every event, changed or not.
            float x = event.getX();
            float y = event.getY();

            if (x > 0.0F) {
                stickX = (int) (x * 127.0F);
            } else {
                stickX = (int) (x * 128.0F);
            }
            if (y > 0.0F) {
                stickY = (int) (y * 127.0F);
            } else {
                stickY = (int) (y * 128.0F);
            }

            this.listener.onJoystickMoved(0, stickX, stickY, -128, 127, -128, 127);
        }
        return true;
    }

    /**
     * Data flows only through the input callbacks, so byte-level reading is not supported.
     */
    @Override
    public final byte[] receive(final byte[] data) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final String getUri() {
        return this.uri;
    }

    @Override
    public final void send(final byte[] data) {
        // Writing to the device is not supported either.
        throw new UnsupportedOperationException();
    }

    /**
     * A release is reported only for a button marked pressed, so an up without a prior down is
     * consumed silently.
     */
    @Override
    public final boolean onKeyUp(final int keyCode, KeyEvent event) {

        if (this.deviceId != event.getDeviceId()) {
            return false;
        }

        final short button = keyMap[keyCode];

        if (button == 254) {
            return false;
        }

        if (this.buttonState[button] == 1) {
            this.buttonState[button] = 0;
            this.listener.onButtonReleased(button);
        }
        return true;
    }

    @Override
    public final void connect() throws IOException {
        LOG.info("connect() " + uri + ", " + deviceId + ", " + name);

        // Order matters below: the configuration is applied before the device is registered and
        // notifyConnected is called.
        if (this.listener == null) {
            throw new IllegalStateException(
                    "must set controller before connecting");
        }

        /*
         * check connectable. if not connectable, throw exception
         */
        synchronized (REGISTRY.getListeners()) {
            // Only one GamepadDevice per device id may be connected at a time.
            for (final InputListener device : (List< InputListener >) REGISTRY.getListeners()) {
                if ((device instanceof GamepadDevice) &&
                        ((GamepadDevice) device).deviceId == this.deviceId) {
                    throw new IOException("id(" + this.deviceId + ") is using");
                }
            }
        }

        // Covers instances built through createInstance, which skipped the attachment check.
        final DeviceInfo info = DeviceInfo.find(this.deviceId);
        if (info == null) {
            throw new IOException("device not found for id:" + this.deviceId);
        }

        final String name = info.getName();
        // A false result is only logged. Lookup then continues against whatever mappings are
        // available.
        if (!DeviceConfigLoader.loadAll()) {
            Log.w(TAG, "loadDefaultConfigureation() return false.");
        }

        // Falls back to the mapping named "default" when no mapping matches the device name.
        setting = DeviceConfigLoader.findForInputDeviceName(name);

        if (setting == null) {
            setting = DeviceConfigLoader.findForInputDeviceName("default");
        }

        final ConfigWriter configWriter = new ConfigWriter();
        if (setting != null) {
            Log.i(TAG, "Found Setting " + setting.getDeviceNames());
            // A configured list replaces the built-in slots. Slot index equals list position, and
            // keyMap sends each entry's key code to that position.
            if (setting.getButtons() != null && setting.getButtons().size() > 0) {
                Log.i(TAG, "ButtonList size = " + setting.getButtons().size() + " > 0");
                configWriter.setButtonCount(setting.getButtons().size());
                List< ButtonConfig > buttons = setting.getButtons();
                clearKeyMap();
                for (short index = 0; index < buttons.size(); ++index) {
                    ButtonConfig config = buttons.get(index);
                    configWriter.setButtonCode(index, config.getCode());
                    configWriter.setButtonLabel(index, config.getLabel());
                    keyMap[config.getKeyCode()] = index;
                }
            } else {
                Log.i(TAG, "ButtonList size = " + (setting.getButtons() == null ? 0 : setting.getButtons().size()) + " <= 0");
                configureKeyMap();
                configureDefaultButtons(configWriter);
            }

            // The local list shadows the field, which is why mappings are added through
            // this.joysticks, the Vector created just before. Joystick index equals list position.
            if (setting.getJoysticks() != null && setting.getJoysticks().size() > 0)
            {
                Log.i(TAG, "JoystickList size = " + setting.getJoysticks().size() + " > 0");
                joysticks = new Vector();
                List< JoystickConfig > joysticks = setting.getJoysticks();
                for (short index = 0; index < joysticks.size(); ++index) {
                    JoystickConfig config = joysticks.get(index);
                    JoystickMapping jm = new JoystickMapping(index, config);
                    this.joysticks.add(jm);
                }
                configWriter.setJoystickCount(setting.getJoysticks().size());
            } else {
                Log.i(TAG, "JoystickList size = " + (setting.getJoysticks() == null ? 0 : setting.getJoysticks().size()) + " <= 0");
                // A mapping without joysticks still gets joysticks derived from the device's HID
                // elements.
                configureDefaultJoysticks(configWriter, info);
            }

        } else {
            // No mapping at all, not even "default": keys, buttons and joysticks all use the
            // built-in defaults.
            Log.i(TAG, "Not found configuration.");
            configureKeyMap();
            configureDefaultButtons(configWriter);
            configureDefaultJoysticks(configWriter, info);
        }

        configWriter.setDeviceName(name);
        // Eight bits matches the -128..127 range that onMotion sends.
        configWriter.setAxisBits(8);

        configWriter.setHardwareId(0xf000);
        configWriter.setHardwareRevision(0x0);

        String version = Controller.getVersion();
        // The version is expected in major.minor.patch form, so "1.2.3" gives 1, 2 and 3. Fewer
        // than three parts throw ArrayIndexOutOfBoundsException, and a non-numeric part throws
        // NumberFormatException.
        String[] verSlices = version.split("\\.");
        configWriter.setMajorVersion(
                Integer.valueOf(verSlices[0]));
        configWriter.setMinorVersion(
                Integer.valueOf(verSlices[1]));
        configWriter.setPatchVersion(
                Integer.valueOf(verSlices[2]));
        configWriter.setStatus(0x01);
        configWriter.setBatteryLevel(0x02);
        configWriter.setRequestedValues(0x01);

        configWriter.setFilter(0xffff);
        configWriter.setExtraData(0);

        configWriter.setExtraDataLength(0);

        this.listener.applyConfig(configWriter);
        // The connected flag and registration happen only after applyConfig returns, so a failure
        // there leaves the device unregistered. The detach task sees the device only once it is
        // fully configured.
        this.connected = true;

        REGISTRY.addDevice(this);

        this.listener.notifyConnected();
    }

    @Override
    public final boolean isConnected() {
        return this.connected;
    }

    @Override
    public final void disconnect() {
        LOG.fine("disconnect() isConnected=" + this.connected);
        // Repeated calls do nothing. Removal from the registry comes first, so disconnectTask
        // stops visiting this device.
        if (this.connected) {
            REGISTRY.removeDevice(this);
            this.connected = false;
            this.listener.notifyDisconnected();
            this.listener = null;
        }
    }

    @Override
    public final boolean supportsAsyncReading() {
        LOG.info("supportsAsyncReading()");
        return false;
    }

    /**
     * Returns true whenever the id is no longer attached, including when this device was already
     * disconnected. DisconnectRetryTask then stops retrying.
     */
    final boolean notifyUsbDeviceDetached() {
        LOG.fine("notifyUsbDeviceDetached() id=" + deviceId);
        boolean ret = false;
        if (!isDeviceAttached(deviceId)) {
            disconnect();
            ret = true;
        }
        return ret;
    }


    @Override
    public String toString() {
        return this.getClass().getSimpleName() +
                "[" + this.uri + "," + this.name + "]";
    }
}
