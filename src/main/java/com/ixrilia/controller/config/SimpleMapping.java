/*
 * Holds a ButtonMapping's device names, buttons and joysticks together with an override flag. The
 * constructor stores the given collections by reference, and equality comes from ButtonMapping, so
 * mappings with equal device-name sets compare equal even when their buttons differ.
 */
package com.ixrilia.controller.config;

import java.util.List;
import java.util.Set;

final class SimpleMapping extends ButtonMapping {
       private Set deviceNames = null;
       private List buttons = null;
       private List joysticks = null;
    private boolean overrideEnabled = true;

       public SimpleMapping(Set deviceNames, List buttons, List joysticks, boolean overrideEnabled) {
        this.deviceNames = deviceNames;
        this.buttons = buttons;
        this.joysticks = joysticks;
        this.overrideEnabled = overrideEnabled;
    }

           @Override
           public final Set getDeviceNames() {
        return deviceNames;
    }

           @Override
           public final List getButtons() {
        return buttons;
    }

           @Override
           public final List getJoysticks() {
        return joysticks;
    }

       public final boolean isOverrideEnabled() {
        return overrideEnabled;
    }

}
