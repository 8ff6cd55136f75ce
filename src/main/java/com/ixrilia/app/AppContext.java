/*
 * Keeps the process's Application in a static field so controller code without an activity can
 * reach it. DeviceLookupFactory sets it on every lookup request, so the most recent activity's
 * application wins. Until then it reads as null.
 */
package com.ixrilia.app;

import android.app.Application;

import java.io.InputStream;

/**
 * The application the controller code runs in, set when the game's activity looks up its devices.
 */
public final class AppContext {
    private static Application application;

    private AppContext() { }

    public static Application getApplication() { return application; }

    public static void setApplication(Application app) { application = app; }

    // The settings file of the companion app; that app is not part of this program, so there is none.
    public static InputStream openQSAppFile(String name) { return null; }
}
