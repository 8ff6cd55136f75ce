/*
 * Gesture listener tied to a JoystickBallController. Only double tap is overridden: it prints the
 * event and returns false, so the tap isn't consumed. Every other callback keeps
 * SimpleOnGestureListener's defaults.
 */
package raft.jumpy.android;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class JoystickGestureListener extends GestureDetector.SimpleOnGestureListener {
    final JoystickBallController controller;
    JoystickGestureListener(JoystickBallController controller) {
        this.controller = controller;
    }
    
    @Override
    public final boolean onDoubleTap(MotionEvent event) {
        System.out.println("onDoubleTap: " + event);
        return false;
    }


}
