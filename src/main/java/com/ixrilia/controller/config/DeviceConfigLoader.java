/*
 * Loads button and joystick mappings for input devices from two XML files, the one bundled in the
 * app assets and one opened through AppContext.openQSAppFile, and looks up a mapping by exact
 * input device name. loadAll must run before lookups can match anything from those two sources;
 * each loader fills its set once and sets it back to null on failure so that a later call retries.
 * findForInputDeviceName searches userConfigs first, then the QSApp and default sets, and chooses
 * between those two by file version and the default entry's override flag. parseConfiguration
 * walks XmlPullParser events as a flag-driven state machine, checks element nesting by depth and
 * resolves symbolic constant names through reflection.
 */
package com.ixrilia.controller.config;

import android.app.Application;
import android.util.Log;

import com.ixrilia.app.AppContext;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * This class defines the interface of loading the configurations for the
 * supported devices. Users can find the configuration for the specified device
 * other than load configuration file directly.
 */
public class DeviceConfigLoader {

	private final static String TAG = DeviceConfigLoader.class.getSimpleName();
	/**
	 * Searched before the loaded sets, and a match here is returned at once. It is a synchronized
	 * wrapper, so any iteration over it must hold its lock, as findForInputDeviceName does.
	 */
	private static final Set userConfigs = Collections.synchronizedSet(new HashSet());
	/**
	 * A live read-only view over userConfigs, so it shows later changes to that set without
	 * copying it.
	 */
	private static final Set userConfigsView = Collections.unmodifiableSet(userConfigs);
	/**
	 * Null means not yet loaded or the last load failed; loadDefaultConfigurations only reads the
	 * asset while this is null.
	 */
	private static Set defaultConfigs = null;
	/**
	 * Holds the <FileVersionNumber> of the bundled file, 0 after a failed load, and -1 when a
	 * successful parse found no version element.
	 */
	private static int defaultVersion = 0;
	/**
	 * Same null rule as defaultConfigs, filled by loadQSAppConfigurations from the QSApp file.
	 */
	private static Set qsappConfigs = null;
	/**
	 * Compared with defaultVersion when both files map the same device name.
	 */
	private static int qsappVersion = 0;

	/**
	 * Returns the mapping whose device names contain inputDeviceName, compared with case-sensitive
	 * equals; it throws IllegalArgumentException on null and returns null when no set matches.
	 */
	public static ButtonMapping findForInputDeviceName(String inputDeviceName) {
		ButtonMapping result = null;
		
		Log.i(TAG, "findForInputDeviceName(" + inputDeviceName + ")");
		
		if (inputDeviceName == null) {
			throw new IllegalArgumentException("name is null.");
		}
		
		// The iterator of a synchronized set is not itself locked, so the whole walk holds the
		// set's monitor to avoid concurrent modification.
		synchronized (userConfigs) {
			Iterator iterator = userConfigs.iterator();
			
			while (iterator.hasNext()) {
				ButtonMapping config = (ButtonMapping) iterator.next();
				Log.i(TAG, "configure devicename set = " + config.getDeviceNames());
				Iterator subIterator = config.getDeviceNames().iterator();
				
				while (subIterator.hasNext()) {
					String deviceName = (String) subIterator.next();
					Log.i(TAG, "configure devicename = " + deviceName);
					if (inputDeviceName.equals(deviceName)) {
						Log.i(TAG, "return user configure devicename = " + deviceName);
						return config;
					}
				}
			}
		}
		
		// parseConfiguration drops any device name already used earlier in the same file, so each
		// loaded set has at most one entry that can match, and stopping at the first hit loses
		// nothing.
		ButtonMapping qsappConfig = null;
		
		if (qsappConfigs != null) {
			synchronized (qsappConfigs) {
				Iterator iterator = qsappConfigs.iterator();
				
				while (iterator.hasNext()) {
					ButtonMapping config = (ButtonMapping) iterator.next();
					Log.i(TAG, "qsappConfigure devicename set = " + config.getDeviceNames());
					Iterator subIterator = config.getDeviceNames().iterator();
					
					while (subIterator.hasNext()) {
						String deviceName = (String) subIterator.next();
						Log.i(TAG, "qsappConfigure devicename = " + deviceName);
						if (inputDeviceName.equals(deviceName)) {
							qsappConfig = config;
							Log.i(TAG, "match qsappConfigure devicename = " + deviceName);
							break;
						}
					}
					
					if (qsappConfig != null) {
						break;
					}
				}
			}
		}
		
		// The default set is searched even after a QSApp match, because the choice between the two
		// below needs both candidates.
		ButtonMapping defaultConfig = null;
		if (defaultConfigs != null) {
			synchronized (defaultConfigs) {
				Iterator iterator = defaultConfigs.iterator();
				
				while (iterator.hasNext()) {
					ButtonMapping config = (ButtonMapping) iterator.next();
					Log.i(TAG, "defaultConfigure devicename set = " + config.getDeviceNames());
					Iterator subIterator = config.getDeviceNames().iterator();
					
					while (subIterator.hasNext()) {
						String deviceName = (String) subIterator.next();
						Log.i(TAG, "defaultConfigure devicename = " + deviceName);
						if (inputDeviceName.equals(deviceName)) {
							defaultConfig = config;
							Log.i(TAG, "match defaultConfigure devicename = " + deviceName);
							break;
						}
					}
					
					if (defaultConfig != null) {
						break;
					}
				}
			}
		}
		
		// Example: QSApp version 3, default version 2, and the default entry has EnableOverride
		// true, so the QSApp entry wins. With equal versions, or with override false on the
		// default entry, the default entry is kept.
		if (qsappConfig != null && defaultConfig != null) {
			if (qsappVersion > defaultVersion && defaultConfig instanceof SimpleMapping
					&& ((SimpleMapping) defaultConfig).isOverrideEnabled()) {
				Log.i(TAG, "return QSApp configure because QSApp's version is new and override is enabled");
				result = qsappConfig;
			} else {
				Log.i(TAG, "return default configure because QSApp's version is old or override is disabled.");
				result = defaultConfig;
			}
		} else if (qsappConfig != null) {
			Log.i(TAG, "return QSApp configure.");
			result = qsappConfig;
		} else if (defaultConfig != null) {
			Log.i(TAG, "return default configure.");
			result = defaultConfig;
		} else {
			Log.i(TAG, "DeviceName (" + inputDeviceName + ") not found. return null.");
		}
		
		return result;
	}

	/**
	 * Log a message with arbitrary severity.
	 * 
	 * @param severity
	 *            Severity of the message: 0 for an error, 1 for a warning,
	 *            2 for an informational message.
	 * @param locationMessage
	 *            If the message points to a particular line and column in an
	 *            input stream, this describes the point. If no location is
	 *            relevant, null.
	 * @param errorMessage
	 *            The actual description of the error condition.
	 */
	private static void logMessage(int severity, String locationMessage, String errorMessage) {
		// Turns a parser position into a bracketed prefix, so "Error. [ pos ] : text" is logged;
		// with no position the prefix is empty.
		String locationDescription = "";
		
		if (locationMessage != null) {
			locationDescription = "[ " + locationMessage + " ] ";
		}
		// All three levels go to the error log with different prefixes; any other severity value
		// logs nothing.
		switch (severity) {
		case 0:
			// Log as an error message;
			Log.e(TAG, "Error. " + locationDescription + ": " + errorMessage);
			break;
		case 1:
			// Log as a warning message;
			Log.e(TAG, "Warning. " + locationDescription + ": " + errorMessage);
			break;
		case 2:
			// Log as an informational message;
			Log.e(TAG, "Info. " + locationDescription + ": " + errorMessage);
			break;
		}
	}

	/**
	 * Load the default configuration file from the assets and the
	 * configuration file of QSApp.
	 *
	 *@return
	 *            If both succeed, return true; otherwise return false.
	 */
	public static boolean loadAll() {
		// Both loaders run before the results are combined, so the QSApp file is still loaded when
		// the bundled one fails.
		boolean defaultLoaded = loadDefaultConfigurations();
		boolean qsappLoaded = loadQSAppConfigurations();
		return defaultLoaded && qsappLoaded;
	}

	/**
	 * Load Configurations from QSApp.
	 * 
	 * @return
	 *      if succeed, return true, other wize, return false.
	 */
	private static boolean loadQSAppConfigurations() {
		// Stays true when the set is already loaded, so repeated calls report success without
		// reading the file again.
		boolean result = true;
		Log.i(TAG, "Load configuration from QSApp.");

		if (qsappConfigs == null) {
			// The set is assigned before parsing, so entries added before a parse error stay in it
			// until the reset below discards them.
			qsappConfigs = Collections.synchronizedSet(new HashSet());
			InputStream inputStream = null;
			int version = 0;

			try {
				// A null stream counts as a failure, just like an IOException.
				inputStream = AppContext.openQSAppFile("defaultSettings.xml");
				if (inputStream != null) {
					version = parseConfiguration(qsappConfigs, inputStream);
					result = true;
				} else {
					logMessage(0, null, "loadConfigurationFromQSApp() Get InputStream failed.");
					result = false;
				}
			} catch (IOException e) {
				e.printStackTrace();
				logMessage(0, null, "Configuration file of QSApp load error.");
				result = false;
			} finally {
				if (inputStream != null) {
					try {
						inputStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}

			// Resetting to null lets a later loadAll retry, and keeps findForInputDeviceName from
			// using a half-filled set.
			if (!result) {
				qsappConfigs = null;
				qsappVersion = 0;
			} else {
				qsappVersion = version;
			}
		}

		return result;
	}

	/**
	 * Load default configurations from the files inside package.
	 * 
	 * @return
	 *         If load ok, return true. otherwise, return false.
	 */
	private static boolean loadDefaultConfigurations() {
		boolean isOKLoaded = true;
		
		Log.i(TAG, "Load default configuration from setting file.");
		
		// Only loads while the set is null; an earlier success is kept and reported as true.
		if (defaultConfigs == null) {
			defaultConfigs = Collections.synchronizedSet(new HashSet());
			InputStream inputStream = null;
			int newVersion = 0;

			try {
				// Without an Application the set is cleared and the method returns at once; the
				// finally block still runs but has no stream to close.
				Application appContext = AppContext.getApplication();
				if (appContext != null) {
					// AssetManager.open throws IOException when the asset is missing, which the
					// catch below maps to a failed load.
					inputStream = appContext.getResources().getAssets().open("defaultSettings.xml");
				} else {
					Log.e(TAG, "appcontext is null");
					defaultConfigs = null;
					return false;
				}
				newVersion = parseConfiguration(defaultConfigs, inputStream);
			} catch (IOException e) {
				e.printStackTrace();
				logMessage(0, null, "Default configuration file load error.");
				isOKLoaded = false;
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
				logMessage(0, null, "Default configuration file open error.");
				isOKLoaded = false;
			} finally {
				if (inputStream != null) {
					try {
						inputStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			
			if (!isOKLoaded) {
				defaultConfigs = null;
				defaultVersion = 0;
			} else {
				// A parse that found no <FileVersionNumber> still counts as success here, so the
				// stored version can be -1.
				defaultVersion = newVersion;
			}
		}

		return isOKLoaded;
	}

	/**
	 * Parse the xml input stream with XmlPullParser API.
	 * 
	 * @param configSet
	 *            A Set to gather the output configurations.
	 * @param inputStream
	 *            A InputStream to get the input xml file.
	 * @return version If succeed, return file version, otherwise return -1
	 *         (Note that version number starts from 1).
	 * @throws IOException
	 *             IOException
	 */
	private static int parseConfiguration(Set configSet, InputStream inputStream) throws IOException {
		// Returns the file's version number, or -1 when the parser cannot be created or the file
		// has no <FileVersionNumber>. Every validation error is logged and ends as an IOException,
		// so the caller discards the whole file rather than keep part of it.
		if (configSet == null || inputStream == null) {
			throw new IllegalArgumentException();
		}
		
		XmlPullParser parser = null;
		int eventType;
		
		try {
			parser = XmlPullParserFactory.newInstance().newPullParser();
			parser.setInput(inputStream, null);
		} catch (XmlPullParserException e) {
			return -1;
		}

		int axisX, axisY;
		float maxX, maxY, minX, minY, flatX, flatY;
		String label;
		int buttonCode, androidKeyCode;
		ArrayList buttonList;
		ArrayList joystickList;
		Set nameSet;
		Set deviceNameSet;
		boolean isEnabled;
		int version;
		
		// Axis id -1 marks an axis that was not read; range -1..1 with a flat zone of 0 is what an
		// axis left out of a <Joystick> keeps.
		axisX = -1;
		axisY = -1;
		maxX = maxY = 1f;
		minX = minY = -1f;
		flatX = flatY = 0f;
		// -1 marks "not read yet", which the duplicate check for <FileVersionNumber> relies on.
		version = -1;
		// device names already used by any <HIDDeviceConfig> of this file
		nameSet = Collections.synchronizedSet(new HashSet());
		deviceNameSet = null;
		buttonList = null;
		joystickList = null;
		buttonCode = 0;
		androidKeyCode = 0;
		label = null;
		isEnabled = true;
		// flags
		int joystickId = 0;
		int buttonId = 0;
		boolean bConfig = false;
		boolean bDeviceElement = false;
		// Depth of the open <HIDDeviceConfig>, always 2; every child element is checked against
		// this depth plus 1, 2 or 3.
		int deviceNameElementDepth = 0;
		boolean bReadEnableOverrideElement = false;
		boolean bButtonList = false; // buttonList
		boolean bReadLabel = false; // label
		boolean bJoyList = false; // joyList
		boolean bJoy = false;  // joy
		
		try {
			// A single pass over the events; TEXT only matters between a <Button> start and end
			// tag, and all other event types are skipped.
			for (eventType = parser.getEventType(); eventType != XmlPullParser.END_DOCUMENT; eventType = parser.next()) {
				switch (eventType) {
				case XmlPullParser.START_TAG: {
					String startTagName = parser.getName();
					
					// The root must sit at depth 1, and bConfig gates every element directly below
					// it.
					if (startTagName.equals("HIDConfigurations")) {
						if (parser.getDepth() != 1) {
							logMessage(0, parser.getPositionDescription(), "Element depth error.");
							throw new Exception();
						}
						bConfig = true;
					} else if (startTagName.equals("FileVersionNumber")) {
						if (!bConfig || parser.getDepth() != 2) {
							logMessage(0, parser.getPositionDescription(), "Element depth error.");
							throw new Exception();
						}
						if (version != -1) {
							logMessage(0, parser.getPositionDescription(), "Duplication.");
							throw new Exception();
						}

						try {
							// A missing attribute also ends here, because Integer.valueOf(null)
							// throws NumberFormatException and is reported as "not a number".
							version = Integer.valueOf(parser.getAttributeValue(null, "value")).intValue();
						} catch (NumberFormatException e1) {
							logMessage(0, parser.getPositionDescription(), "\"" + parser.getAttributeValue(null, "value") + "\" is not a number.");
							throw new Exception();
						}

						// Zero is rejected as well as negatives, so a stored version from a good
						// file is at least 1.
						if (version <= 0) {
							logMessage(0, parser.getPositionDescription(), "\"" + parser.getAttributeValue(null, "value") + "\" is less than 0.");
							throw new Exception();
						}
					} else if (startTagName.equals("HIDDeviceConfig")) {
						// Requiring depth 2 also stops one <HIDDeviceConfig> from being nested
						// inside another.
						if (!bConfig || parser.getDepth() != 2) {
							logMessage(0, parser.getPositionDescription(), "Element depth error.");
							throw new Exception();
						}
						
						deviceNameElementDepth = parser.getDepth();
						bDeviceElement = true;
						// reset values for <HIDDeviceConfig>
						isEnabled = true;
						deviceNameSet = null;
						bReadEnableOverrideElement = false;
						buttonList = null;
						joystickList = null;
					} else if (startTagName.equals("EnableOverride")) {
						if (!bDeviceElement || parser.getDepth() != deviceNameElementDepth + 1) {
							logMessage(0, parser.getPositionDescription(), "Element depth error.");
							throw new Exception();
						}
						if (bReadEnableOverrideElement) {
							logMessage(0, parser.getPositionDescription(), "Duplication.");
							throw new Exception();
						}
						
						if (parser.getAttributeValue(null, "value") == null) {
							logMessage(0, parser.getPositionDescription(), "not found.");
							throw new Exception();
						} else {
							// Boolean.valueOf yields true only for "true" in any letter case; any
							// other text turns override off.
							isEnabled = Boolean.valueOf(parser.getAttributeValue(null, "value")).booleanValue();
							bReadEnableOverrideElement = true;
						}
					} else if (startTagName.equals("DeviceName")) {
						if (!bDeviceElement || parser.getDepth() != deviceNameElementDepth + 1) {
							logMessage(0, parser.getPositionDescription(), "Element depth error.");
							throw new Exception();
						}
						
						String deviceName = parser.getAttributeValue(null, "value"); 
						if (deviceName == null) {
							logMessage(0, parser.getPositionDescription(), "not found.");
							throw new Exception();
						} else if (!nameSet.add(deviceName)) {
							logMessage(1, parser.getPositionDescription(), "Device name \"" + deviceName + "\" repeated. Ignore.");
						} else {
							if (deviceNameSet == null) {
								deviceNameSet = new HashSet();
							}
							
							if (!deviceNameSet.add(deviceName)) {
								logMessage(1, parser.getPositionDescription(), "Device name \"" + deviceName + "\" repeated. Ignore.");
							}
						}
					} else if (startTagName.equals("ButtonList")) {
						if (!bDeviceElement || parser.getDepth() != deviceNameElementDepth + 1) {
							logMessage(0, parser.getPositionDescription(), "Element depth error.");
							throw new Exception();
						}
						
						if (buttonList != null) {
							logMessage(0, parser.getPositionDescription(), "Duplication.");
							throw new Exception();
						}
						// A second <ButtonList> in one entry is an error, which the non-null check
						// above detects; buttonId only numbers the log lines.
						buttonList = new ArrayList();
						
						bButtonList = true;
						buttonId = 0;
					} else if (startTagName.equals("Button")) {
						// bButtonList is true only between <ButtonList> tags, so a <Button>
						// elsewhere is rejected.
						if (!bButtonList || parser.getDepth() != deviceNameElementDepth + 2) {
							logMessage(0, parser.getPositionDescription(), "Element depth error.");
							throw new Exception();
						}
						
						String buttonCodeString = parser.getAttributeValue(null, "buttonCode");
						if (buttonCodeString == null) {
							logMessage(0, parser.getPositionDescription(), "not found.");
							throw new Exception();
						} else {
							try {
								// The attribute is the name of a public static int field on this
								// class, read by reflection; an unknown name ends in
								// NoSuchFieldException and the file is rejected.
								Class clazz = Class.forName("com.ixrilia.zc.action.ButtonAction");
								Field field = clazz.getField(buttonCodeString);
								buttonCode = field.getInt(null);
							} catch (ClassNotFoundException e) {
								e.printStackTrace();
								throw new Exception();
							} catch (SecurityException e) {
								e.printStackTrace();
								throw new Exception();
							} catch (NoSuchFieldException e) {
								logMessage(0, parser.getPositionDescription(), "\""
										+ buttonCodeString + "\" cannot be used.");
								throw new Exception();
							} catch (IllegalArgumentException e) {
								e.printStackTrace();
								throw new Exception();
							} catch (IllegalAccessException e) {
								e.printStackTrace();
								throw new Exception();
							}
						}

						String androidKeyCodeString = parser.getAttributeValue(null, "androidKeyCode");
						if (androidKeyCodeString == null) {
							logMessage(0, parser.getPositionDescription(), "not found.");
							throw new Exception();
						} else {
							try {
								// Same lookup on android.view.KeyEvent, so a value such as
								// "KEYCODE_BUTTON_A" resolves to that key code.
								Class clazz = Class.forName("android.view.KeyEvent");
								Field field = clazz.getField(androidKeyCodeString);
								androidKeyCode = field.getInt(null);
							} catch (ClassNotFoundException e) {
								e.printStackTrace();
								throw new Exception();
							} catch (SecurityException e) {
								e.printStackTrace();
								throw new Exception();
							} catch (NoSuchFieldException e) {
								logMessage(0, parser.getPositionDescription(), "\"" + androidKeyCodeString 
										+ "\" cannot be used.");
								throw new Exception();
							} catch (IllegalArgumentException e) {
								e.printStackTrace();
								throw new Exception();
							} catch (IllegalAccessException e) {
								e.printStackTrace();
								throw new Exception();
							}
						}

						// The attribute sets the label first; any text inside the element,
						// whitespace included, replaces it through the TEXT case below.
						label = parser.getAttributeValue(null, "label");
						bReadLabel = true;
						
					} else if (startTagName.equals("JoystickList")) {
						if (!bDeviceElement || parser.getDepth() != deviceNameElementDepth + 1) {
							logMessage(0, parser.getPositionDescription(), "Element depth error.");
							throw new Exception();
						}
						
						if (joystickList != null) {
							logMessage(0, parser.getPositionDescription(), "Duplication.");
							throw new Exception();
						}
						
						joystickList = new ArrayList();
						
						bJoyList = true;
						joystickId = 0;
					} else if (startTagName.equals("Joystick")) {
						if (!bJoyList || parser.getDepth() != deviceNameElementDepth + 2) {
							logMessage(0, parser.getPositionDescription(), "Element depth error.");
							throw new Exception();
						}
						
						// Axis values are reset for each joystick so the duplicate checks and
						// defaults apply per <Joystick>.
						axisX = -1;
						axisY = -1;
						maxX = maxY = 1f;
						minX = minY = -1f;
						flatX = flatY = 0f;
						bJoy = true;
					} else if (startTagName.equals("XAxis")) {
						if (!bJoy || parser.getDepth() != deviceNameElementDepth + 3) {
							logMessage(0, parser.getPositionDescription(), "Element depth error.");
							throw new Exception();
						}
						// An axis id still at -1 means this <XAxis> has not been read yet in the
						// current joystick.
						if (axisX != -1) {
							logMessage(0, parser.getPositionDescription(), "Duplication.");
							throw new Exception();
						}
						
						String axisIdString = parser.getAttributeValue(null, "axisId");
						if (axisIdString == null) {
							logMessage(0, parser.getPositionDescription(), "not found.");
							throw new Exception();
						} else {
							try {
								// The axisId names a public constant of android.view.MotionEvent,
								// such as "AXIS_X".
								Class clazz = Class.forName("android.view.MotionEvent");
								Field field = clazz.getField(axisIdString);
								axisX = field.getInt(null);
							} catch (ClassNotFoundException e) {
								e.printStackTrace();
								throw new Exception();
							} catch (SecurityException e) {
								e.printStackTrace();
								throw new Exception();
							} catch (NoSuchFieldException e) {
								logMessage(0, parser.getPositionDescription(), "\"" + axisIdString
										+ "\" cannot be used.");
								throw new Exception();
							} catch (IllegalArgumentException e) {
								e.printStackTrace();
								throw new Exception();
							} catch (IllegalAccessException e) {
								e.printStackTrace();
								throw new Exception();
							}
						}
						
						String maxString = parser.getAttributeValue(null, "max");
						if (maxString == null) {
							logMessage(0, parser.getPositionDescription(), "not found.");
							throw new Exception();
						} else {
							try {
								// Float.valueOf accepts any Java float text, such as "1", "-1.0"
								// or "0.05".
								maxX = Float.valueOf(maxString).floatValue();
							} catch (NumberFormatException e1) {
								logMessage(0, parser.getPositionDescription(), "\""
										+ parser.getAttributeValue(null, "max")
										+ "\" is not a number.");
								throw new Exception();
							}
						}
						
						String minString = parser.getAttributeValue(null, "min");
						if (minString == null) {
							logMessage(0, parser.getPositionDescription(), "not found.");
							throw new Exception();
						} else {
							try {
								minX = Float.valueOf(minString).floatValue();
							} catch (NumberFormatException e1) {
								logMessage(0, parser.getPositionDescription(), "\""
										+ parser.getAttributeValue(null, "min")
										+ "\" is not a number.");
								throw new Exception();
							}
						}
						
						String flatString = parser.getAttributeValue(null, "flat");
						if (flatString == null) {
							logMessage(0, parser.getPositionDescription(), "not found.");
							throw new Exception();
						} else {
							try {
								flatX = Float.valueOf(flatString).floatValue();
							} catch (NumberFormatException e1) {
								logMessage(0, parser.getPositionDescription(), "\""
										+ parser.getAttributeValue(null, "flat")
										+ "\" is not a number.");
								throw new Exception();
							}
						}
						
					} else if (startTagName.equals("YAxis")) {
						if (!bJoy || parser.getDepth() != deviceNameElementDepth + 3) {
							logMessage(0, parser.getPositionDescription(), "Element depth error.");
							throw new Exception();
						}
						if (axisY != -1) {
							logMessage(0, parser.getPositionDescription(), "Duplication.");
							throw new Exception();
						}
						
						String axisIdString = parser.getAttributeValue(null, "axisId");
						if (axisIdString == null) {
							logMessage(0, parser.getPositionDescription(), "not found.");
							throw new Exception();
						} else {
							try {
								Class clazz = Class.forName("android.view.MotionEvent");
								Field field = clazz.getField(axisIdString);
								// Mirrors the <XAxis> lookup but fills the Y fields.
								axisY = field.getInt(null);
							} catch (ClassNotFoundException e) {
								e.printStackTrace();
								throw new Exception();
							} catch (SecurityException e) {
								e.printStackTrace();
								throw new Exception();
							} catch (NoSuchFieldException e) {
								logMessage(0, parser.getPositionDescription(), "\"" + axisIdString
										+ "\" cannot be used.");
								throw new Exception();
							} catch (IllegalArgumentException e) {
								e.printStackTrace();
								throw new Exception();
							} catch (IllegalAccessException e) {
								e.printStackTrace();
								throw new Exception();
							}
						}
						
						String maxString = parser.getAttributeValue(null, "max");
						if (maxString == null) {
							logMessage(0, parser.getPositionDescription(), "not found.");
							throw new Exception();
						} else {
							try {
								maxY = Float.valueOf(maxString).floatValue();
							} catch (NumberFormatException e1) {
								logMessage(0, parser.getPositionDescription(), "\""
										+ parser.getAttributeValue(null, "max")
										+ "\" is not a number.");
								throw new Exception();
							}
						}
						
						String minString = parser.getAttributeValue(null, "min");
						if (minString == null) {
							logMessage(0, parser.getPositionDescription(), "not found.");
							throw new Exception();
						} else {
							try {
								minY = Float.valueOf(minString).floatValue();
							} catch (NumberFormatException e1) {
								logMessage(0, parser.getPositionDescription(), "\""
										+ parser.getAttributeValue(null, "min")
										+ "\" is not a number.");
								throw new Exception();
							}
						}
						
						String flatString = parser.getAttributeValue(null, "flat");
						if (flatString == null) {
							logMessage(0, parser.getPositionDescription(), "not found.");
							throw new Exception();
						} else {
							try {
								flatY = Float.valueOf(flatString).floatValue();
							} catch (NumberFormatException e1) {
								logMessage(0, parser.getPositionDescription(), "\""
										+ parser.getAttributeValue(null, "flat")
										+ "\" is not a number.");
								throw new Exception();
							}
						}
					} else {
						// Any element not listed above aborts the whole file instead of being
						// skipped.
						logMessage(0, parser.getPositionDescription(), "Unknown tag name.");
						throw new Exception();
					}
					break;
				}
				case XmlPullParser.END_TAG: {
					String endTagName = parser.getName();
					
					// Closing the root clears bConfig, so any further top-level element fails its
					// depth check.
					if (endTagName.equals("HIDConfigurations")) {
						if (!bConfig) {
							logMessage(0, parser.getPositionDescription(), "Element depth error.");
							throw new Exception();
						}
						bConfig = false;
					} else if (endTagName.equals("FileVersionNumber")) {

					} else if (endTagName.equals("HIDDeviceConfig")) {
						if (!bDeviceElement || parser.getDepth() != deviceNameElementDepth) {
							logMessage(0, parser.getPositionDescription(), "Element depth error.");
							throw new Exception();
						}
						
						// An entry left with no usable name, for example because every name
						// repeated an earlier entry, is skipped with a warning and its buttons and
						// joysticks are discarded.
						if (deviceNameSet == null || deviceNameSet.size() == 0) {
							logMessage(1, parser.getPositionDescription(), "This <HIDDeviceConfig> entry does not have a valid device name. Ignore this entry.");
						} else {
							// Empty lists replace missing ones, so a SimpleMapping always gets
							// non-null button and joystick lists.
							if (buttonList == null) {
								buttonList = new ArrayList();
							}
							
							if (joystickList == null) {
								joystickList = new ArrayList();
							}
							
							final SimpleMapping config = new SimpleMapping(deviceNameSet, buttonList, joystickList, isEnabled);
							configSet.add(config);
							
							Log.i(TAG, "<HIDDeviceConfig> <DeviceName> = " + deviceNameSet + ", <ButtonList> size = " + buttonList.size() + ", <JoystickList> size = " + joystickList.size() + ", <EnableOverride> = " + isEnabled);
						}
						// Clearing the entry state makes a stray child element after this point
						// fail the bDeviceElement checks.
						deviceNameElementDepth = 0;
						deviceNameSet = null;
						bDeviceElement = false;
						buttonList = null;
						joystickList = null;
					} else if (endTagName.equals("EnableOverride")) {
					} else if (endTagName.equals("DeviceName")) {
					} else if (endTagName.equals("ButtonList")) {
						if (!bDeviceElement || parser.getDepth() != deviceNameElementDepth + 1) {
							logMessage(0, parser.getPositionDescription(), "Element depth error.");
							throw new Exception();
						}
						bButtonList = false;
					} else if (endTagName.equals("Button")) {
						// break leaves only the switch, so the loop goes on with the next event.
						if (!bReadLabel || parser.getDepth() != deviceNameElementDepth + 2) {
							break;
						}
						
						// Uses the button code, key code and label captured since the matching
						// start tag; bReadLabel is cleared so that later text is not taken as a
						// label.
						ButtonConfig buttonConfig = new ButtonConfig(buttonCode, label, androidKeyCode);
						buttonList.add(buttonConfig);
						Log.i(TAG, "<Button buttonCode=" + buttonCode + " label=" + label + " androidKeyCode=" + androidKeyCode + ">  buttonId=" + buttonId);
						buttonId++;
						bReadLabel = false;
						
					} else if (endTagName.equals("JoystickList")) {
						if (!bDeviceElement || parser.getDepth() != deviceNameElementDepth + 1) {
							logMessage(0, parser.getPositionDescription(), "Element depth error.");
							throw new Exception();
						}
						bJoyList = false;
					} else if (endTagName.equals("Joystick")) {
						if (!bJoy || parser.getDepth() != deviceNameElementDepth + 2) {
							break;
						}
						
						// At least one axis is required; an axis left out keeps id -1 and the
						// default range.
						if (axisX == -1 && axisY == -1) {
							logMessage(0, parser.getPositionDescription(), "<Joystick> element requires a child element.");
							throw new Exception();
						}

						// Each <Joystick> adds one entry, so a list's order follows the order of
						// the file.
						JoystickConfig joystick = new JoystickConfig(axisX, maxX, minX, flatX, axisY, maxY, minY, flatY);
						joystickList.add(joystick);

						Log.i(TAG, "<Joystick>  joystickId=" + joystickId + ", <XAxis axisId=" + axisX + " max=" + maxX + " min=" + minX + " flat=" + flatX + "> <YAxis axisId=" + axisY + " max=" + maxY + " min=" + minY + " flat=" + flatY + ">");
						
						joystickId++;
						bJoy = false;
					} else if (endTagName.equals("XAxis")) {
					} else if (endTagName.equals("YAxis")) {
					} else {
						logMessage(0, parser.getPositionDescription(), "Unknown tag name.");
						throw new Exception();
					}
					break;
				}
				case XmlPullParser.TEXT: {
					// Get Text between Start Tag and End Tag.
					if (bReadLabel) {
						// getText returns the raw text, so surrounding spaces and line breaks stay
						// in the label.
						label = parser.getText();
					}
					break;
				}
				}
			}
				
		} catch (IOException e) {
			e.printStackTrace();
			logMessage(0, null, "InputStream read error.");
			throw e;
		} catch (XmlPullParserException e) {
			e.printStackTrace();
			logMessage(0, parser.getPositionDescription(), "XML Parser Error.");
			throw new IOException();
		} catch (Exception e) {
			throw new IOException();
		}

		// Reached only after END_DOCUMENT, so this is either the validated version or -1 when the
		// file had no <FileVersionNumber>.
		return version;
	}
	
	
}
