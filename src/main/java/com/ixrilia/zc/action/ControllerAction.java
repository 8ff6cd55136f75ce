/*
 * Base for actions tied to one Controller; it exposes that controller, prints its id and offers
 * scale() to map raw input ranges.
 */
package com.ixrilia.zc.action;

import com.ixrilia.controller.Controller;

public class ControllerAction {
    final Controller controller;

       public final Controller getController() {
        return controller;
    }

    @Override
       public String toString() {
        return "controllerId=" + controller.getId();
    }

    public ControllerAction(Controller controller) {
        this.controller = controller;
    }

       // Maps value from [lowerBound, upperBound] onto [-100, 100].
       static int scale(int value, int lowerBound, int upperBound) {
        // Out-of-range input is clamped first; in [0, 100], 50 gives floor(100.5) - 100 = 0, 0
        // gives -100 and 100 gives 100.
        if (value < lowerBound)
            value = lowerBound;
        else
        if (value > upperBound)
            value = upperBound;
        value = (int)Math.floor((float)(value - lowerBound) / (upperBound - lowerBound) * 200.0F + 0.5);
        value -= 100;
        if (value < -100)
            return -100;
        else
            return value > 100 ? 100 : value;
    }
}
