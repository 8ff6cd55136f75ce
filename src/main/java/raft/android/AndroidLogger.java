package raft.android;

import android.util.Log;

import com.online.game.services.highscores.client.Logger;

/**
 * error logs at error level, warn and logException at warning, debug at verbose and info at info.
 */
final class AndroidLogger implements Logger {

    private AndroidLogger() {
    }

    AndroidLogger(byte byte0) {
        this();
    }

    public final void error(String s, String s1) {
        Log.e(s, s1);
    }

    public final void logException(String s, String s1, Exception exception) {
        Log.w(s, s1, exception);
    }

    public final void debug(String s, String s1) {
        Log.v(s, s1);
    }

    public final void warn(String s, String s1) {
        Log.w(s, s1);
    }

    public final void info(String s, String s1) {
        Log.i(s, s1);
    }
}
