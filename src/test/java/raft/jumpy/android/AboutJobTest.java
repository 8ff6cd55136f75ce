/*
 * Opens the about screen from the main menu and checks that its entries show. It then taps a link
 * entry, checks the view intent it starts, and returns to the main menu with the back key.
 */
package raft.jumpy.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 10: the about screen shows its entries, and a link opens its address. */
@RunWith(RobolectricTestRunner.class)
public final class AboutJobTest {

	private static View shown(final View root, final String text) {
		final ArrayList<View> views = new ArrayList<>();
		// Android matches by substring, ignoring case, so the list is filtered to exact text;
		// exactly one such view must remain and be on screen.
		root.findViewsWithText(views, text, View.FIND_VIEWS_WITH_TEXT);
		views.removeIf(view -> !text.contentEquals(((TextView) view).getText()));
		assertEquals(text, 1, views.size());
		assertTrue(text, views.get(0).isShown());
		return views.get(0);
	}

	@Test
	public void entriesShowAndALinkOpensItsAddress() throws Exception {
		final JumpyActivity activity = AppTestSupport.startToMainMenu();
		AppTestSupport.click(activity, R.id.main_about_button);
		assertEquals(GameState.ABOUT, activity.appliedGuiState);

		final View about = activity.findViewById(R.id.about_widget);
		shown(about, "Version");
		shown(about, "1.0");
		shown(about, "Web site");
		// tapping the entry (around its inflated row) presses its link, which views its address
		// once the press has played
		final View entry = (View) shown(about, "Open the web site").getParent().getParent();
		entry.performClick();
		// Advances the main looper one second so the delayed link press runs and starts its
		// activity.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// Robolectric records started intents instead of launching them.
		final Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(Uri.parse("https://www.example.com/"), intent.getData());

		AppTestSupport.press(activity, KeyEvent.KEYCODE_BACK);
		assertEquals(GameState.MAIN_MENU, activity.appliedGuiState);
	}
}
