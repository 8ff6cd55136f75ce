/*
 * Turns raw MotionEvent axis values into normalized stick positions for one joystick index. Each
 * axis first has its flat value moved toward zero. getScaledX/Y then divide by the range left up
 * to min or max and clamp the result to [-1, 1], storing the flat-corrected value in axisX/axisY.
 * hasChanged compares a fresh flat-corrected reading with those stored values, so it has to be
 * called before the getScaled methods for the same event.
 */
package com.ixrilia.controller;

import android.view.MotionEvent;

import com.ixrilia.controller.config.JoystickConfig;

/**
 * Maps one or two MotionEvent axes, the X and Y axes of a JoystickConfig, to a joystick index.
 */
final class JoystickMapping {
    /**
     * Last flat-corrected values, written only by getScaledX/Y. They start at 0, so a stick
     * resting inside the flat is not reported as changed.
     */
    float axisX = 0.0F;
    float axisY = 0.0F;
    private final JoystickConfig config;
    private final int index;

    public JoystickMapping(final int index, final JoystickConfig config) {
        this.config = config;
        this.index = index;
    }

    final int getIndex() {
        return this.index;
    }

    /**
     * Leaves the stored values alone. With a flat of 0.1, a reading of 0.05 becomes 0 and -0.3
     * becomes -0.2.
     */
    final boolean hasChanged(final MotionEvent event) {
        float x = AxisUtil.getAxisValue(event, this.config.getXAxis());
        float y = AxisUtil.getAxisValue(event, this.config.getYAxis());

        if (x < 0.0F) {
            if (x < -this.config.getXFlat()) {
                x += this.config.getXFlat();
            } else {
                x = 0.0F;
            }
        } else if (x > this.config.getXFlat()) {
            x -= this.config.getXFlat();
        } else {
            x = 0.0F;
        }

        if (y < 0.0F) {
            if (y < -this.config.getYFlat()) {
                y += this.config.getYFlat();
            } else {
                y = 0.0F;
            }
        } else if (y > this.config.getYFlat()) {
            y -= this.config.getYFlat();
        } else {
            y = 0.0F;
        }

        return (this.axisX != x) || (this.axisY != y);
    }

    /**
     * For example, with xMax 1.0 and flat 0.1, a raw 0.55 becomes 0.45 after flat correction and
     * 0.45 / 0.9 = 0.5 after scaling. A side whose limit is not beyond the absolute flat yields 0.
     */
    final float getScaledX(final MotionEvent event) {
        float x = AxisUtil.getAxisValue(event, this.config.getXAxis());

        if (x < 0.0F) {
            if (x < -this.config.getXFlat()) {
                x += this.config.getXFlat();
            } else {
                x = 0.0F;
            }
        } else if (x > this.config.getXFlat()) {
            x -= this.config.getXFlat();
        } else {
            x = 0.0F;
        }

        this.axisX = x;

        // The divisor is the distance from the flat edge to the limit, so a full deflection maps
        // to exactly -1 or 1.
        if (x < 0.0F) {
            if ((this.config.getXMin() < 0.0F) && (-this.config.getXMin()
                    - Math.abs(this.config.getXFlat()) > 0.0F)) {
                x = 1.0F / (-this.config.getXMin() - Math.abs(this.config.getXFlat())) * x;
                if (x < -1.0F) {
                    x = -1.0F;
                }
            } else {
                x = 0.0F;
            }
        } else if (x > 0.0F) {
            if ((this.config.getXMax() > 0.0F) && (this.config.getXMax()
                    - Math.abs(this.config.getXFlat()) > 0.0F)) {
                x = 1.0F / (this.config.getXMax() - Math.abs(this.config.getXFlat())) * x;
                if (x > 1.0F) {
                    x = 1.0F;
                }
            } else {
                x = 0.0F;
            }
        } else {
            x = 0.0F;
        }

        return x;
    }

    final JoystickConfig getConfig() {
        return this.config;
    }

    /**
     * Same procedure as getScaledX, applied to the Y axis and its own flat, min and max.
     */
    final float getScaledY(final MotionEvent event) {
        float y = AxisUtil.getAxisValue(event, this.config.getYAxis());

        if (y < 0.0F) {
            if (y < -this.config.getYFlat()) {
                y += this.config.getYFlat();
            } else {
                y = 0.0F;
            }
        } else if (y > this.config.getYFlat()) {
            y -= this.config.getYFlat();
        } else {
            y = 0.0F;
        }

        this.axisY = y;

        if (y < 0.0F) {
            if ((this.config.getYMin() < 0.0F) && (-this.config.getYMin()
                    - Math.abs(this.config.getYFlat()) > 0.0F)) {
                y = 1.0F / (-this.config.getYMin() - Math.abs(this.config.getYFlat())) * y;
                if (y < -1.0F) {
                    y = -1.0F;
                }
            } else {
                y = 0.0F;
            }
        } else if (y > 0.0F) {
            if ((this.config.getYMax() > 0.0F) && (this.config.getYMax()
                    - Math.abs(this.config.getYFlat()) > 0.0F)) {
                y = 1.0F / (this.config.getYMax() - Math.abs(this.config.getYFlat())) * y;
                if (y > 1.0F) {
                    y = 1.0F;
                }
            } else {
                y = 0.0F;
            }
        } else {
            y = 0.0F;
        }

        return y;
    }

    /**
     * findJoystick uses these codes to pair the second axis of a stick with the first.
     */
    final int getXAxisCode() {
        return this.config.getXAxis();
    }

    final int getYAxisCode() {
        return this.config.getYAxis();
    }

    /**
     * Returns -1 when a min is configured and 0 otherwise. onMotion multiplies these by 128 or 127
     * to report range limits.
     */
    final float getXNegative() {
        return this.config.getXMin() != 0.0F ? -1.0F : 0.0F;
    }

    final float getXPositive() {
        return this.config.getXMax() != 0.0F ? 1.0F : 0.0F;
    }

    final float getYNegative() {
        return this.config.getYMin() != 0.0F ? -1.0F : 0.0F;
    }

    final float getYPositive() {
        return this.config.getYMax() != 0.0F ? 1.0F : 0.0F;
    }
}
