/*
 * Describes one joystick as two axes, each with its platform axis id, range and flat value. The
 * no-argument constructor sets both axis ids to -1, which AxisUtil.getAxisValue reads as 0, so an
 * unconfigured stick reports rest. The other fields then stay 0. Each setter replaces one axis's
 * id, range and flat together so they stay consistent.
 */
package com.ixrilia.controller.config;

public final class JoystickConfig {
       private int xAxis;
       private float xMax;
       private float xMin;
       private float xFlat;
       private int yAxis;
       private float yMax;
       private float yMin;
       private float yFlat;


       public final int getXAxis() {
        return xAxis;
    }

       /**
        * The order is max, then min, then flat; swapped max and min are stored as given, since
        * nothing checks them.
        */
       public final void setXAxis(int xAxis, float xMax, float xMin, float xFlat) {
        this.xAxis = xAxis;
        this.xMax = xMax;
        this.xMin = xMin;
        this.xFlat = xFlat;
    }

       public final int getYAxis() {
        return yAxis;
    }

       public final void setYAxis(int yAxis, float yMax, float yMin, float yFlat) {
        this.yAxis = yAxis;
        this.yMax = yMax;
        this.yMin = yMin;
        this.yFlat = yFlat;
    }

       public final float getXMax() {
        return xMax;
    }

       public final float getXMin() {
        return xMin;
    }

       public final float getXFlat() {
        return xFlat;
    }

       public final float getYMax() {
        return yMax;
    }

       public final float getYMin() {
        return yMin;
    }

       public final float getYFlat() {
        return yFlat;
    }

       public JoystickConfig() {
        this.yAxis = -1;
        this.xAxis = -1;
    }


       /**
        * Same max-before-min order as the setters, for both axes.
        */
       public JoystickConfig(int xAxis, float xMax, float xMin, float xFlat,
                             int yAxis, float yMax, float yMin, float yFlat) {
        this.xAxis = xAxis;
        this.yAxis = yAxis;

        this.xMax = xMax;
        this.xMin = xMin;
        this.xFlat = xFlat;

        this.yMax = yMax;
        this.yMin = yMin;
        this.yFlat = yFlat;
    }
}
