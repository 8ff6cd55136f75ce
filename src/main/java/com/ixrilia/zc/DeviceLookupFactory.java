/*
 * Creates one DeviceLookup per process, lazily and under the class lock. Every call also records
 * the activity's Application in AppContext, so the last activity to call wins.
 */
package com.ixrilia.zc;

import android.app.Activity;

import com.ixrilia.app.AppContext;

/**
 * Gives the activity the one device lookup of the process, and the controller code its application.
 */
public final class DeviceLookupFactory {
    private static DeviceLookup devices;

    private DeviceLookupFactory() { }

    public static synchronized DeviceLookup getInstance(Activity activity) {
        AppContext.setApplication(activity.getApplication());
        if (devices == null) devices = new DeviceLookup();
        return devices;
    }
}
