package com.ixrilia.controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Registered in GamepadDevice's static block for USB detach and Bluetooth ACL disconnect
 * broadcasts. Each broadcast restarts the retry count.
 */
final class UsbDetachReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(
            final Context context,
            final Intent intent) {

        Log.i(this.getClass().getSimpleName(),
                "onReceive:" + intent.getAction());

        /*
         * it is hard to tell which device was
         * detached.
         * so all input devices are tested if
         * they are still attached.
         */
        GamepadDevice.disconnectTask.scheduleDisconnect();
    }
}
