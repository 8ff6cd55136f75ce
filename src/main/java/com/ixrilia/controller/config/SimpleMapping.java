package com.ixrilia.controller.config;

import java.util.List;
import java.util.Set;

final class SimpleMapping extends ButtonMapping {
       private Set buttons = null;
       private List axes = null;
       private List hats = null;
    private boolean enabled = true;

       public SimpleMapping(Set buttons, List axes, List hats, boolean enabled) {
        this.buttons = buttons;
        this.axes = axes;
        this.hats = hats;
        this.enabled = enabled;
    }

           @Override
           public final Set getButtons() {
        return buttons;
    }

           @Override
           public final List getAxes() {
        return axes;
    }

           @Override
           public final List getHats() {
        return hats;
    }

       public final boolean isEnabled() {
        return enabled;
    }

}
