package com.ixrilia.controller.config;

import android.view.KeyEvent;
import android.view.MotionEvent;

import com.ixrilia.controller.Connection;

public interface InputListener extends Connection {
      boolean onKeyDown(int which, KeyEvent keyEvent);

      boolean onMotion(MotionEvent motionEvent);

      boolean onKeyUp(int which, KeyEvent keyEvent);
}
