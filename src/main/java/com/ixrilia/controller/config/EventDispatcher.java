/*
 * Filters Android key events down to system-flagged d-pad and gamepad keys and passes them, or any
 * motion event, to every listener from getListeners(). The gamepad key-code bounds are looked up
 * by name when the class loads, and the shared instance is a DeviceRegistry.
 */
package com.ixrilia.controller.config;

import android.os.Build;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.ixrilia.controller.DeviceRegistry;

import java.util.List;

public abstract class EventDispatcher {
       private static final int keyCodeButtonA;
       private static final int keyCodeButtonMode;
       private static final int keyCodeButton1;
       private static final int keyCodeButton16;
       private static final int buttonRangeStart;
       private static final int buttonRangeEnd;
       private static final int numberedButtonStart;
       private static final int numberedButtonEnd;

    static {
               // If a lookup fails, the bound stays 0; with all four at 0, the two gamepad ranges
               // match only key code 0.
               keyCodeButtonA = lookupKeyCode("KEYCODE_BUTTON_A");
               keyCodeButtonMode = lookupKeyCode("KEYCODE_BUTTON_MODE");
               keyCodeButton1 = lookupKeyCode("KEYCODE_BUTTON_1");
               keyCodeButton16 = lookupKeyCode("KEYCODE_BUTTON_16");

               buttonRangeStart = keyCodeButtonA;
        buttonRangeEnd = keyCodeButtonMode;
        numberedButtonStart = keyCodeButton1;
        numberedButtonEnd = keyCodeButton16;
    }

       // Gamepad key codes exist only from API 12 on, so they are looked up by reflection.
       private static int lookupKeyCode(String keyCodeName) {
        int keyCodeValue = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
            try {
                keyCodeValue = KeyEvent.class.getField(keyCodeName).getInt(null);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        return keyCodeValue;
    }

       public static EventDispatcher getInstance() {
        return defaultInstance;
    }

    protected abstract List getListeners();

    public final boolean dispatchKey(KeyEvent event) {
        boolean dispatched = false;
        boolean isRelevantKey = false;

        if ((event.getFlags() & KeyEvent.FLAG_FROM_SYSTEM) != 0) {
            int keyCode = event.getKeyCode();
            // Accepted keys are the d-pad range from DPAD_UP to DPAD_CENTER, BUTTON_A through
            // BUTTON_MODE, and BUTTON_1 through BUTTON_16.
            if ((keyCode != 0 && KeyEvent.KEYCODE_DPAD_UP <= keyCode && keyCode <= KeyEvent.KEYCODE_DPAD_CENTER)
                    || (buttonRangeStart <= keyCode && keyCode <= buttonRangeEnd)
                    || (numberedButtonStart <= keyCode && keyCode <= numberedButtonEnd)) {
                isRelevantKey = true;
            }
        }

        if (isRelevantKey) {
            // Only down and up actions are delivered; any other action returns false.
            switch (event.getAction()) {
                case KeyEvent.ACTION_DOWN: {
                    List listeners = getListeners();
                    // The list's monitor is held for the whole loop, so the size read before
                    // iterating stays valid while listeners are called.
                    synchronized (listeners) {
                        int listenerCount = listeners.size();
                        for (int i = 0; i < listenerCount; i++) {
                            InputListener listener = (InputListener) listeners.get(i);
                            // The listener call comes before the OR, so every listener receives
                            // the event even after one has consumed it.
                            dispatched = listener.onKeyDown(event.getKeyCode(), event) || dispatched;
                        }
                    }

                    break;
                }

                case KeyEvent.ACTION_UP: {
                    List listeners = getListeners();
                    synchronized (listeners) {
                        int listenerCount = listeners.size();
                        for (int i = 0; i < listenerCount; i++) {
                            InputListener listener = (InputListener) listeners.get(i);
                            dispatched = listener.onKeyUp(event.getKeyCode(), event) || dispatched;
                        }
                    }

                    break;
                }
            }
        }

        return dispatched;
    }

    
       public final boolean dispatchMotion(MotionEvent event) {
        boolean dispatched = false;
        List listeners = getListeners();
        // Motion events are not filtered; every listener receives each one.
        synchronized (listeners) {
            int listenerCount = listeners.size();

            for (int i = 0; i < listenerCount; i++) {
                InputListener listener = (InputListener) listeners.get(i);
                dispatched = listener.onMotion(event) || dispatched;
            }
        }

        return dispatched;
    }

       /**
        * Static initializers run in textual order, so the key codes above are set before this
        * DeviceRegistry is constructed.
        */
       private static final EventDispatcher defaultInstance = new DeviceRegistry();    
}
