package com.ixrilia.zc;

import android.app.Activity;

import com.ixrilia.app.AppContext;

/**
 * Gives the activity the one device lookup of the process, and the controller code its application.
 */
public final class a_2 {
    private static s devices;

    private a_2() { }

    public static synchronized s a(Activity activity) {
        AppContext.setApplication(activity.getApplication());
        if (devices == null) devices = new s();
        return devices;
    }
}
