/*
 * Test helpers for JumpyActivity under Robolectric. startToMainMenu resets static singletons by
 * reflection, launches the activity and calls the renderer's surface callbacks by hand with null
 * GL arguments. drawUntil then alternates frames with main-looper runs until a condition holds.
 * The input helpers dispatch events and idle the looper so posted UI work completes, and playLevel
 * chains them from the main menu into a running level.
 */
package raft.jumpy.android;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

import com.online.game.services.highscores.client.HighscoreClient;

import java.lang.reflect.Field;
import java.time.Duration;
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

	/**
	 * The application, created at the test's first call. The high-score client that an earlier test's
	 * application left in this JVM is cleared first, as a new process has none.
	 */
	static Jumpy app() throws ReflectiveOperationException {
		if (RuntimeEnvironment.application == null) {
			// Cleared before getApplication, so the new application starts without the previous
			// test's client.
			clear(HighscoreClient.class, "instance");
		}
		return (Jumpy) RuntimeEnvironment.getApplication();
	}

	/** Sets a static field back to null, as in a new process. */
	static void clear(final Class<?> type, final String name) throws ReflectiveOperationException {
		// Throws if the field does not exist; setAccessible opens private fields, and the field
		// must be static for the null receiver.
		final Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, null);
	}

	/** JumpyActivity launched on a multi-touch screen, drawn until the main menu shows. */
	static JumpyActivity startToMainMenu() throws Exception {
		// a second activity in one JVM would take the "restore from last instance" path
		clear(JumpyActivity.class, "instance");
		shadowOf(app().getPackageManager())
				.setSystemFeature(PackageManager.FEATURE_TOUCHSCREEN_MULTITOUCH, true);
		// ShadowMediaPlayer refuses data sources it has no info for; this gives every source a
		// 1000 ms duration and no preparation delay.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));

		final JumpyActivity activity = Robolectric.buildActivity(JumpyActivity.class).setup().get();
		// Right after setup the activity must already be finishing, or the test stops here.
		assertTrue("the licence hook refuses", activity.isFinishing());
		activity.renderer.onSurfaceCreated(null, null);
		// 800 × 480 is the surface size the renderer lays out for.
		activity.renderer.onSurfaceChanged(null, 800, 480);
		drawUntil(activity, () -> activity.appliedGuiState == GameState.MAIN_MENU);
		return activity;
	}

	/** Draws frames and runs the main looper until the condition holds; fails after 20 s. */
	static void drawUntil(final JumpyActivity activity, final BooleanSupplier condition) throws InterruptedException {
		final long end = System.currentTimeMillis() + 20000;
		while (true) {
			// A frame is drawn before every check, so at least one frame runs even if the
			// condition already holds.
			activity.renderer.onDrawFrame(null);
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			assertTrue("timed out", System.currentTimeMillis() < end);
			// The 10 ms pause lets real time pass for work outside the main looper; the 20 s
			// deadline is wall-clock time.
			Thread.sleep(10);
		}
	}

	/** Clicks a view as the player does and lets a button's press animation run out. */
	static void click(final JumpyActivity activity, final int id) {
		activity.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	/** A key pressed and released. */
	static void press(final JumpyActivity activity, final int keyCode) {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	/** Holds a key (it repeats every frame, as a held key does) until the condition holds. */
	static void holdKeyUntil(final JumpyActivity activity, final int keyCode, final BooleanSupplier condition)
			throws InterruptedException {
		drawUntil(activity, () -> {
			if (condition.getAsBoolean()) {
				return true;
			}
			// A fresh key-down each frame, with a repeat count of 0.
			activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
			return false;
		});
		// The key-up is sent even when the condition held from the start.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
	}

	/** One touch event of the first finger on the screen. */
	static void touch(final JumpyActivity activity, final int action, final int x, final int y) {
		final long now = SystemClock.uptimeMillis();
		activity.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}

	/** Taps the level's cell in the gallery (scrolled there: a real fling never ends on the paused clock). */
	static void pick(final JumpyActivity activity, final int levelId) {
		final Gallery gallery = activity.findViewById(R.id.level_gallery);
		// Gallery positions count from 0 and level ids from 1, so level 1 is at position 0.
		gallery.setSelection(levelId - 1);
		shadowOf(Looper.getMainLooper()).idle();
		gallery.performItemClick(gallery.getSelectedView(), levelId - 1, levelId - 1);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	/** From the main menu: Play, the level picked in the gallery, and its intro skipped. */
	static void playLevel(final JumpyActivity activity, final int levelId) throws InterruptedException {
		click(activity, R.id.main_play_button);
		pick(activity, levelId);
		// Waits until no menu is applied and a Game exists.
		drawUntil(activity, () -> activity.appliedGuiState == GameState.NONE && activity.game != null);
		skipIntro(activity);
	}

	/** A touch skips the level's intro orbit. */
	static void skipIntro(final JumpyActivity activity) throws InterruptedException {
		// A tap near the top centre of the 800 × 480 surface.
		touch(activity, MotionEvent.ACTION_DOWN, 400, 20);
		touch(activity, MotionEvent.ACTION_UP, 400, 20);
		drawUntil(activity, () -> !activity.game.camera.isPathing());
	}
}
