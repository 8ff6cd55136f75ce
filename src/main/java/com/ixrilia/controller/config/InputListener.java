/*
 * Receives events from EventDispatcher; a true result makes the dispatcher report the event as
 * handled.
 */
package com.ixrilia.controller.config;

import android.view.KeyEvent;
import android.view.MotionEvent;

import com.ixrilia.controller.Connection;

public interface InputListener extends Connection {
      boolean onKeyDown(int keyCode, KeyEvent event);

      boolean onMotion(MotionEvent event);

      boolean onKeyUp(int keyCode, KeyEvent event);
}
