/*
 * Holds what a device reports about itself before it links: a per-button table of game action
 * codes and labels, joystick axis range, versions, battery thresholds and identifiers. It is
 * filled through the setters. Controller.applyConfig then swaps in the whole object, and
 * Controller.getConfiguration returns the current one. Only some values have getters; the rest are
 * recorded and not read back here. Nothing checks ranges or order, such as axisMin below axisMax
 * or batteryMin below batteryMax.
 */
package com.ixrilia.controller;

/**
 * The description of a device that its connection collects before linking: its buttons (with the
 * game action code of each), joystick range, versions, battery limits and identifiers.
 */
public final class ConfigWriter {
    /**
     * Starts empty, so a fresh instance reports zero buttons and isLinkEnabled is false until
     * setButtonCount runs.
     */
    private int[] buttonCodes = new int[0];
    /**
     * Parallel to buttonCodes: index i in both arrays describes the same button, and
     * setButtonCount keeps their lengths equal.
     */
    private String[] buttonLabels = new String[0];
    private int joystickCount;
    private String deviceName;
    private int axisBits;
    private int axisMin;
    private int axisMax;
    private int hardwareId;
    private int hardwareRevision;
    private int hardwareType;
    private int majorVersion;
    private int minorVersion;
    private int patchVersion;
    private int status;
    private int batteryLevel;
    private int batteryMax;
    private int batteryWarning;
    private int batteryMin;
    private int requestedValues;
    private int filter;
    private int extraData;
    private int extraDataLength;
    private int vendorId;
    private int productId;
    private int hidMode;
    private int featureMask;
    private int inputMode;

    /**
     * Replaces both arrays, so codes and labels set earlier are lost; call it before setButtonCode
     * and setButtonLabel. New entries start as code 0, the same value getGameAction gives an
     * unknown button, and as null labels. A negative count throws NegativeArraySizeException.
     */
    public final void setButtonCount(int count) {
        buttonCodes = new int[count];
        buttonLabels = new String[count];
    }

    public final int getButtonCount() { return buttonCodes.length; }

    /**
     * An index outside 0..count-1 throws ArrayIndexOutOfBoundsException, unlike getGameAction,
     * which answers 0.
     */
    public final void setButtonCode(int index, int code) { buttonCodes[index] = code; }

    public final void setButtonLabel(int index, String label) { buttonLabels[index] = label; }

    // The game action of a button is the code the device gave it; an unknown button has none (0).
    public final int getGameAction(int index) {
        // Example: with three buttons, index 2 gives its code, while index 3 or -1 gives 0.
        return index >= 0 && index < buttonCodes.length ? buttonCodes[index] : 0;
    }

    // A device links once it has described at least one button.
    public final boolean isLinkEnabled() { return buttonCodes.length > 0; }

    public final void setJoystickCount(int count) { joystickCount = count; }
    public final void setDeviceName(String name) { deviceName = name; }
    public final void setAxisBits(int bits) { axisBits = bits; }
    public final void setAxisMin(int min) { axisMin = min; }
    public final int getAxisMin() { return axisMin; }
    public final void setAxisMax(int max) { axisMax = max; }
    public final int getAxisMax() { return axisMax; }
    public final void setHardwareId(int id) { hardwareId = id; }
    public final void setHardwareRevision(int revision) { hardwareRevision = revision; }
    public final void setHardwareType(int type) { hardwareType = type; }
    public final int getHardwareType() { return hardwareType; }
    public final void setMajorVersion(int version) { majorVersion = version; }
    public final int getMajorVersion() { return majorVersion; }
    public final void setMinorVersion(int version) { minorVersion = version; }
    public final int getMinorVersion() { return minorVersion; }
    public final void setPatchVersion(int version) { patchVersion = version; }
    public final void setStatus(int value) { status = value; }
    /**
     * Only the level has no getter; max, warning and min are read back, matching the limits
     * Controller.onBatteryUpdate logs.
     */
    public final void setBatteryLevel(int level) { batteryLevel = level; }
    public final void setBatteryMax(int level) { batteryMax = level; }
    public final int getBatteryMax() { return batteryMax; }
    public final void setBatteryWarning(int level) { batteryWarning = level; }
    public final int getBatteryWarning() { return batteryWarning; }
    public final void setBatteryMin(int level) { batteryMin = level; }
    public final int getBatteryMin() { return batteryMin; }
    public final void setRequestedValues(int values) { requestedValues = values; }
    public final void setFilter(int value) { filter = value; }
    public final void setExtraData(int value) { extraData = value; }
    public final void setExtraDataLength(int length) { extraDataLength = length; }
    public final void setVendorId(int id) { vendorId = id; }
    public final void setProductId(int id) { productId = id; }
    public final void setHidMode(int mode) { hidMode = mode; }
    public final void setFeatureMask(int mask) { featureMask = mask; }
    public final void setInputMode(int mode) { inputMode = mode; }
}
