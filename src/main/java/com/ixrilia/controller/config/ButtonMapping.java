/*
 * Defines a controller button mapping whose equality, hash code and text form depend only on its
 * device-name set. Two mappings with equal sets, or both with null sets, are equal whatever their
 * buttons and joysticks hold; a null set hashes to 0 and prints as "Empty".
 */
package com.ixrilia.controller.config;

import java.util.List;
import java.util.Set;

public abstract class ButtonMapping {
       public abstract Set getDeviceNames();

       public abstract List getButtons();

       public abstract List getJoysticks();
    
    @Override public boolean equals(Object obj) {
        boolean flag = false;
        if (obj != null)
            if (getDeviceNames() == null)
                if (((ButtonMapping)obj).getDeviceNames() == null)
                    flag = true;
                else
                    flag = false;
            else

                flag = getDeviceNames().equals(((ButtonMapping)obj).getDeviceNames());
        return flag;
    }

    @Override public int hashCode() {
        int i = 0;
        if (getDeviceNames() == null)
            i = 0;
        else
            i = getDeviceNames().hashCode();
        return i;
    }

    @Override public String toString() {
        String s = null;
        if (getDeviceNames() == null)
            s = "Empty";
        else
            s = getDeviceNames().toString();
        return s;
    }
}
