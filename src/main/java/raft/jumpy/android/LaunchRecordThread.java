/*
 * Background thread that records one launch. It sends a GET to a stats endpoint with the install
 * id, game name, device model and this package's name as URL-encoded query parameters. Any
 * failure, including malformed URLs, missing network or HTTP errors, is swallowed, so it never
 * affects the game.
 */
package raft.jumpy.android;

import android.os.Build;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;

final class LaunchRecordThread extends Thread {
    final Jumpy game;
    LaunchRecordThread(final Jumpy game) { this.game = game; }
    
    /**
     * Must be started with start(): run() called on Android's main thread would have the network
     * call rejected, and the catch would hide it.
     */
    @Override public final void run() {
        try {
            final URL pingUrl = new URL("http://stats.example/launch/record" + 
                "?uuid=" + URLEncoder.encode(game.getSettings().getInstallId(), "UTF-8") + 
                "&game=" + URLEncoder.encode(game.getGameName(), "UTF-8") +
                "&device=" + URLEncoder.encode(Build.MODEL, "UTF-8") + 
                "&packageName=" + URLEncoder.encode(this.getClass().getPackage().getName(), "UTF-8"));
            URLConnection conn = pingUrl.openConnection();
            // Reading one byte makes the connection actually send the request; try-with-resources
            // closes the stream even if the read fails.
            try (InputStream in = conn.getInputStream()) {
                in.read();
            }
        } catch(Exception e) {
            // silently ignore
        }
    }
}
