package raft.android;

import android.util.Log;

import com.online.game.services.highscores.client.Logger;

/**
 * error logs at error level, warn and logException at warning, debug at verbose and info at info.
 */
final class AndroidLogger implements Logger {

    AndroidLogger() {
    }

    public final void error(String tag, String message) {
        Log.e(tag, message);
    }

    public final void logException(String tag, String message, Exception exception) {
        Log.w(tag, message, exception);
    }

    public final void debug(String tag, String message) {
        Log.v(tag, message);
    }

    public final void warn(String tag, String message) {
        Log.w(tag, message);
    }

    public final void info(String tag, String message) {
        Log.i(tag, message);
    }
}
