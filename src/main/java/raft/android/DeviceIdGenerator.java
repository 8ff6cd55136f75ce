/*
 * Keeps one random UUID per installation in private shared preferences. The constructor stores the
 * context in a static field, and generate either reads the saved id or creates and saves one.
 */
package raft.android;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * The id of this installation, the player's key on the high-score server. The constructor binds
 * the context whose preferences keep the id; generate makes it on first use and then returns the
 * same id every time.
 */
final class DeviceIdGenerator {

    /**
     * Static and shared by every instance, so generate needs a constructor call first; before that
     * this is null.
     */
    private static Context context;

    DeviceIdGenerator(Context context) {
        DeviceIdGenerator.context = context;
    }

    /**
     * Synchronized so that two first calls can't each create and store a different id.
     */
    static synchronized UUID generate() {
        final SharedPreferences prefs = context.getSharedPreferences("device_id", Context.MODE_PRIVATE);
        String id = prefs.getString("id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            // commit writes synchronously, so the id is stored before it is returned.
            prefs.edit().putString("id", id).commit();
        }
        return UUID.fromString(id);
    }
}
