package com.ixrilia.controller.config;

import java.util.List;
import java.util.Set;

public abstract class ButtonMapping {
       public abstract Set getButtons();

       public abstract List getAxes();

       public abstract List getHats();
    
    @Override public boolean equals(Object obj) {
        boolean flag = false;
        if (obj != null)
            if (getButtons() == null)
                if (((ButtonMapping)obj).getButtons() == null)
                    flag = true;
                else
                    flag = false;
            else

                flag = getButtons().equals(((ButtonMapping)obj).getButtons());
        return flag;
    }

    @Override public int hashCode() {
        int i = 0;
        if (getButtons() == null)
            i = 0;
        else
            i = getButtons().hashCode();
        return i;
    }

    @Override public String toString() {
        String s = null;
        if (getButtons() == null)
            s = "Empty";
        else
            s = getButtons().toString();
        return s;
    }
}
