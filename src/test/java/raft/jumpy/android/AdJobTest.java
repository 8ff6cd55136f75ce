/*
 * Checks JAdView timing on the main looper's clock, which moves only in idle. show(3000) keeps the
 * view visible through its delay and an exit animation, and hide() hides it at once and drops the
 * pending hide. A view shown while detached still hides about 4 s after it joins the layout.
 */
package raft.jumpy.android;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import raft.jumpy.android.widget.JAdView;

/** Job 14: the game screen's ad view shows for its delay and hides, and hides at once on request. */
@RunWith(RobolectricTestRunner.class)
public final class AdJobTest {

	private static JAdView find(final View view) {
		// Depth-first search for the first JAdView under view; returns null when there is none.
		if (view instanceof JAdView) {
			return (JAdView) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				final JAdView ad = find(((ViewGroup) view).getChildAt(i));
				if (ad != null) {
					return ad;
				}
			}
		}
		return null;
	}

	private static void idle(final long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	@Test
	public void showsForItsDelayThenHides() throws Exception {
		final JumpyActivity activity = AppTestSupport.startToMainMenu();
		final JAdView ad = find(activity.getWindow().getDecorView());
		assertEquals(View.GONE, ad.getVisibility());

		ad.show(3000);
		idle(2000);
		assertEquals(View.VISIBLE, ad.getVisibility());
		// the delay runs out, then the exit animation
		idle(2000);
		// The 3000 ms delay plus the exit animation fit inside 4000 ms: visible at 2000, gone at
		// 4000.
		assertEquals(View.GONE, ad.getVisibility());

		// hidden before its delay, and shown again for a full delay afterwards
		ad.show(3000);
		ad.hide();
		idle(1000);
		assertEquals(View.GONE, ad.getVisibility());
		ad.show(3000);
		idle(2500);
		// This is 2500 after the new show and 3500 after the cancelled one, so the earlier show's
		// hide no longer fires.
		assertEquals(View.VISIBLE, ad.getVisibility());
		idle(2000);
		assertEquals(View.GONE, ad.getVisibility());
	}

	@Test
	public void anAdShownBeforeItIsAttachedHidesAfterItsDelayOnceAttached() throws Exception {
		final JumpyActivity activity = AppTestSupport.startToMainMenu();
		final JAdView ad = new JAdView(activity, null);
		ad.show(3000);
		assertEquals(View.VISIBLE, ad.getVisibility());
		((ViewGroup) find(activity.getWindow().getDecorView()).getParent()).addView(ad);
		idle(2000);
		assertEquals(View.VISIBLE, ad.getVisibility());
		idle(2000);
		assertEquals(View.GONE, ad.getVisibility());
	}
}
