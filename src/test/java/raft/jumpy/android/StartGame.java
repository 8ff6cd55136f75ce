package raft.jumpy.android;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ViewFlipper;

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
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/**
 * The start command's example (mvn -B -q test -Pstart), not a test of the suite: it does the host's part and
 * no more, and prints what the player sees. The application starts only once the high-score server is up.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public final class StartGame {

	@Test
	public void start() throws Exception {
		ShadowLog.stream = System.out;
		final Properties properties = new Properties();
		try (InputStream in = new FileInputStream("src/main/assets/highscores.properties")) {
			properties.load(in);
		}
		final HighScoreServer server = HighScoreServer.start(URI.create(properties.getProperty("server")).getPort());
		try {
			// a device with a multi-touch screen, and media the player can prepare
			shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
					.setSystemFeature(PackageManager.FEATURE_TOUCHSCREEN_MULTITOUCH, true);
			ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));

			final ActivityController<JumpyActivity> host = Robolectric.buildActivity(JumpyActivity.class).setup();
			final JumpyActivity activity = host.get();
			show(activity);

			// GLSurfaceView's part, no GL context
			activity.renderer.onSurfaceCreated(null, null);
			activity.renderer.onSurfaceChanged(null, 800, 480);
			GameState shown = activity.appliedGuiState;
			for (int frame = 0; frame < 2000 && shown != GameState.MAIN_MENU; frame++) {
				activity.renderer.onDrawFrame(null);
				shadowOf(Looper.getMainLooper()).idle();
				if (shown != activity.appliedGuiState) {
					shown = activity.appliedGuiState;
					show(activity);
				}
				Thread.sleep(10);
			}
			if (activity.isFinishing()) {
				System.out.println("== The licence hook refused (toast \"" + ShadowToast.getTextOfLatestToast()
						+ "\"): the activity finishes, and the example ends.");
				host.pause().stop().destroy();
			}
		} finally {
			server.stop();
		}
	}

	/** The screen the flipper shows, with its visible texts. */
	private static void show(JumpyActivity activity) {
		final View screen = ((ViewFlipper) activity.findViewById(R.id.view_flipper)).getCurrentView();
		final StringBuilder texts = new StringBuilder();
		collectTexts(screen, texts);
		System.out.println("== Screen " + activity.appliedGuiState + " ("
				+ activity.getResources().getResourceEntryName(screen.getId()) + "):" + texts);
	}

	private static void collectTexts(View view, StringBuilder texts) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			texts.append(" [").append(((TextView) view).getText()).append(']');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collectTexts(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}
}
