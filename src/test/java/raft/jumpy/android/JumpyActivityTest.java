package raft.jumpy.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public final class JumpyActivityTest {

	@Test
	public void startShowsTheMainMenuBehindTheLicenceHook() {
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.setSystemFeature(PackageManager.FEATURE_TOUCHSCREEN_MULTITOUCH, true);
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));

		final JumpyActivity activity = Robolectric.buildActivity(JumpyActivity.class).setup().get();
		assertTrue("the licence hook refuses", activity.isFinishing());

		// GLSurfaceView's part; the surface change waits for the resources the init thread loads
		activity.renderer.onSurfaceCreated(null, null);
		activity.renderer.onSurfaceChanged(null, 800, 480);
		activity.renderer.onDrawFrame(null);
		activity.renderer.onDrawFrame(null);
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(GameState.MAIN_MENU, activity.appliedGuiState);
		assertTrue(activity.app.isLite());
	}
}
