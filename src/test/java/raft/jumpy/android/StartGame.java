/*
 * Runs the game once the way a device would start it. It sends the log to standard output and
 * starts the high-score server on the port of the server URL in the app's assets. It then gives
 * the shadow environment a multi-touch screen and playable media, and creates the activity without
 * going further. The server stops at the end whatever happens.
 */
package raft.jumpy.android;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;

import com.online.game.services.highscores.server.HighScoreServer;

import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URI;
import java.util.Properties;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/**
 * The start command's example (mvn -B -q test -Pstart), not a test of the suite: it does the host's part and
 * no more, and prints the game's log and the licence refusal. The application starts only once the
 * high-score server is up.
 */
@RunWith(RobolectricTestRunner.class)
public final class StartGame {

	@Test
	public void start() throws Exception {
		ShadowLog.stream = System.out;
		final Properties properties = new Properties();
		// The path is relative to the working directory, which is the project root when Maven runs
		// the test.
		try (InputStream in = new FileInputStream("src/main/assets/highscores.properties")) {
			properties.load(in);
		}
		final HighScoreServer server = HighScoreServer.start(URI.create(properties.getProperty("server")).getPort());
		try {
			// a device with a multi-touch screen, and media the player can prepare
			shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
					.setSystemFeature(PackageManager.FEATURE_TOUCHSCREEN_MULTITOUCH, true);
			// Every data source gets a 1000 ms duration and no preparation delay.
			ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));

			// as a device does: an activity that finishes in onCreate goes straight to onDestroy
			final ActivityController<JumpyActivity> host = Robolectric.buildActivity(JumpyActivity.class).create();
			// Only create has run, so a licence refusal shows as isFinishing here; otherwise the
			// activity is left created and the method returns.
			if (host.get().isFinishing()) {
				System.out.println("== The licence hook refused (toast \"" + ShadowToast.getTextOfLatestToast()
						+ "\"): the activity finishes and is destroyed, and the example ends.");
				host.destroy();
			}
		} finally {
			// Stopping in finally frees the port even if the start throws.
			server.stop();
		}
	}
}
