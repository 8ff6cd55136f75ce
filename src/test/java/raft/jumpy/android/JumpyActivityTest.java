/*
 * Checks that an activity started through AppTestSupport reaches the main menu and that the
 * application runs in lite mode from the start.
 */
package raft.jumpy.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public final class JumpyActivityTest {

	@Test
	public void startShowsTheMainMenuBehindTheLicenceHook() throws Exception {
		final JumpyActivity activity = AppTestSupport.startToMainMenu();

		assertEquals(GameState.MAIN_MENU, activity.appliedGuiState);
		assertTrue(activity.app.isLite());
	}
}
