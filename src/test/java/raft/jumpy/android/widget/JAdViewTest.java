package raft.jumpy.android.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JAdViewTest {

	@Test
	public void hidesAfterEachShowing() {
		final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		final JAdView ad = new JAdView(activity, null);
		activity.setContentView(ad);
		for (int i = 0; i < 2; ++i) {
			ad.show(100);
			assertEquals(View.VISIBLE, ad.getVisibility());
			// the auto-hide runs, then the exit animation ends
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			assertEquals(View.GONE, ad.getVisibility());
		}
	}
}
