package com.amazon.android;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

/**
 * Stand-in for the Amazon Appstore's licence hook (Kiwi). The licence check always refuses:
 * onCreate(activity, true) reports the licence as refused and finishes the activity. The other
 * hooks do nothing.
 */
public final class Kiwi {

    private Kiwi() {
    }

    public static void onCreate(Activity activity, boolean checkLicence) {
        if (checkLicence) {
            Log.w("Kiwi", "licence refused for " + activity.getPackageName());
            Toast.makeText(activity, "License check failed", Toast.LENGTH_LONG).show();
            activity.finish();
        }
    }

    public static void onStart(Activity activity) {
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    public static void onStop(Activity activity) {
    }

    public static void onDestroy(Activity activity) {
    }

    public static boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        return false;
    }

    public static Dialog onCreateDialog(Activity activity, int id) {
        return null;
    }
}
