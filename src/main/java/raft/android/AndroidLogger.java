package raft.android;

import android.util.Log;

import com.online.game.services.highscores.client.d;

/**
 * c logs at error level, b and the three-argument a at warning, and the two-argument a at verbose.
 */
final class AndroidLogger implements d {

    private AndroidLogger() {
    }

    AndroidLogger(byte byte0) {
        this();
    }

    public final void c(String s, String s1) {
        Log.e(s, s1);
    }

    public final void a(String s, String s1, Exception exception) {
        Log.w(s, s1, exception);
    }

    public final void a(String s, String s1) {
        Log.v(s, s1);
    }

    public final void b(String s, String s1) {
        Log.w(s, s1);
    }
}
