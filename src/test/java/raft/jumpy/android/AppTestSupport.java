package raft.jumpy.android;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.os.Looper;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Starts the game as the host does, behind the licence hook, and plays GLSurfaceView's part
 * (surface created, surface changed, frame after frame, no GL context).
 */
final class AppTestSupport {

	private AppTestSupport() {
	}

	/** JumpyActivity launched on a multi-touch screen, drawn until the main menu shows. */
	static JumpyActivity startToMainMenu() throws Exception {
		// a second activity in one JVM would take the "restore from last instance" path
		final Field instance = JumpyActivity.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.setSystemFeature(PackageManager.FEATURE_TOUCHSCREEN_MULTITOUCH, true);
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));

		final JumpyActivity activity = Robolectric.buildActivity(JumpyActivity.class).setup().get();
		assertTrue("the licence hook refuses", activity.isFinishing());
		activity.renderer.onSurfaceCreated(null, null);
		activity.renderer.onSurfaceChanged(null, 800, 480);
		drawUntil(activity, () -> activity.appliedGuiState == GameState.MAIN_MENU);
		return activity;
	}

	/** Draws frames and runs the main looper until the condition holds; fails after 20 s. */
	static void drawUntil(final JumpyActivity activity, final BooleanSupplier condition) throws InterruptedException {
		final long end = System.currentTimeMillis() + 20000;
		while (true) {
			activity.renderer.onDrawFrame(null);
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(10);
		}
	}
}
