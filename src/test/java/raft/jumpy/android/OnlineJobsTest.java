/*
 * Drives the app in Robolectric against a local HighScoreServer. Each test starts that server on
 * the port of the client's configured server URL and stops it afterwards, so every test begins
 * with an empty store. Setup also waits for one page request to come back before any test seeds
 * data. The tests then seed or read the store through call, which sends raw HTTP as another device
 * would. They use relaunch to rerun the app's start against the data stored meanwhile, and check
 * the screens through AppTestSupport's click, press and drawUntil helpers.
 */
package raft.jumpy.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.game.highscores.service.client.api.ApiRequest;
import com.game.highscores.service.client.api.HighScoresRequest;
import com.game.highscores.service.client.api.RequestListener;
import com.online.game.services.highscores.client.HighscoreClient;
import com.online.game.services.highscores.client.Session;
import com.online.game.services.highscores.server.HighScoreServer;

/** Jobs 8 and 9: the high-score screen, and the player's score, name and context kept on the server. */
@RunWith(RobolectricTestRunner.class)
public final class OnlineJobsTest {

	private HighScoreServer server;
	private String id;

	@Before
	public void startServer() throws Exception {
		AppTestSupport.app();
		// The port is read from the client's own server URL so that the app's requests land on
		// this server; stopServer must free it, or the next test's start cannot bind the same
		// port.
		server = HighScoreServer.start(URI.create(HighscoreClient.getInstance().getServer()).getPort());
		// The app's id serves as the player id in every path the tests build, so it matches the
		// row the app treats as its own.
		id = Session.getInstance().getAppId();
		// The client answers in the order asked: once this page is in, the start's own requests are over.
		final boolean[] done = new boolean[1];
		new HighScoresRequest(new RequestListener() {
			@Override public void onSuccess(final ApiRequest request) { done[0] = true; }

			@Override public void onFailure(final ApiRequest request, final Exception e) { done[0] = true; }
		}).loadAt(1);
		// Waits up to 2000 rounds of 10 ms, about 20 seconds; each round runs the tasks queued on
		// Robolectric's paused main looper so the listener can be delivered, then gives the HTTP
		// thread time.
		for (int i = 0; i < 2000 && !done[0]; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		// Fails only on a timeout, not on a failed request.
		assertTrue(done[0]);
	}

	@After
	public void stopServer() {
		// Frees the port so the next test's start can bind it again; the stored players, contexts
		// and scores go with it.
		server.stop();
	}

	/** A request to the server, as another device of the players would send it; returns the answer. */
	private static String call(final String path, final String json) throws IOException {
		final HighscoreClient client = HighscoreClient.getInstance();
		// {G} becomes the client's game name, so these requests reach the same game store the app
		// uses.
		final HttpURLConnection c = (HttpURLConnection) new URL(client.getServer()
				+ path.replace("{G}", client.getGameName())).openConnection();
		// A body turns the request into a POST through setDoOutput; with null it stays a GET, as
		// the .json loads need.
		if (json != null) {
			c.setDoOutput(true);
			try (OutputStream out = c.getOutputStream()) {
				// Encoded as ISO-8859-1 because that is how HighScoreServer.handle decodes every
				// body.
				out.write(json.getBytes(StandardCharsets.ISO_8859_1));
			}
		}
		// Any answer but 200 fails the test; the server gives 404 for an unknown path, a body it
		// cannot store, or a player load with no saved login.
		assertEquals(200, c.getResponseCode());
		try (InputStream in = c.getInputStream()) {
			// Read as UTF-8, the charset in which the server encodes its replies.
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	/** The app's start once more, as the next launch on this device runs it: same storage, same server. */
	private static void relaunch() throws ReflectiveOperationException {
		// Clears the client's cached instance so that the second start builds a new one instead of
		// reusing the one from the first start.
		AppTestSupport.clear(HighscoreClient.class, "instance");
		AppTestSupport.app().onCreate();
	}

	private static String cell(final ListView list, final int row, final int id) {
		// Builds the row's view from the adapter with no view to recycle and reads one TextView in
		// it; a wrong id or a non-text child fails with an exception rather than an assertion.
		return ((TextView) list.getAdapter().getView(row, null, list).findViewById(id)).getText().toString();
	}

	private static void assertPage(final JumpyActivity activity, final int firstRank, final boolean previous,
			final boolean next) throws InterruptedException {
		final ListView list = activity.findViewById(R.id.highscores_list);
		// The page arrives asynchronously from the server, so frames are drawn until the list
		// shows.
		AppTestSupport.drawUntil(activity, () -> list.isShown());
		assertEquals(String.valueOf(firstRank), cell(list, 0, R.id.highscores_entry_rank));
		// The first-page and previous buttons are expected together, shown only when a page exists
		// before this one; the next and last buttons likewise for a page after it.
		assertEquals(previous, activity.findViewById(R.id.highscores_first_page_button).isShown());
		assertEquals(previous, activity.findViewById(R.id.highscores_previous_page_button).isShown());
		assertEquals(next, activity.findViewById(R.id.highscores_next_page_button).isShown());
		assertEquals(next, activity.findViewById(R.id.highscores_last_page_button).isShown());
	}

	@Test
	public void highScoresListPageToggleAndHighlightTheOwnRow() throws Exception {
		// Seeds 60 other players scoring 100 to 6000. With the player's 2050 that makes 61 scores,
		// 40 of them higher (2100 to 6000), so the player ranks 41st.
		for (int i = 1; i <= 60; i++) {
			call("/scores/set/games/{G}/players/other" + i + ".do", "{\"value\":" + i * 100 + "}");
		}
		call("/scores/set/games/{G}/players/" + id + ".do", "{\"value\":2050}");
		// Without a saved login the server answers the player load with 404, and the player's rows
		// would read anonymous.
		call("/users/save/games/{G}/players/" + id + ".do", "{\"login\":\"own player\"}");
		// the start loads the player, whose id marks its row
		relaunch();
		final JumpyActivity activity = AppTestSupport.startToMainMenu();
		// Waits until the relaunch's player load has put the server's login into the settings.
		AppTestSupport.drawUntil(activity, () -> "own player".equals(activity.app.getSettings().getUsername()));

		AppTestSupport.click(activity, R.id.main_high_scores_button);
		assertEquals(GameState.HIGH_SCORES, activity.appliedGuiState);
		assertPage(activity, 1, false, true);
		final ListView list = activity.findViewById(R.id.highscores_list);
		// The best score, other60's 6000, heads page one of 25 rows.
		assertEquals("6000", cell(list, 0, R.id.highscores_entry_info));
		AppTestSupport.click(activity, R.id.highscores_next_page_button);
		// Next moves 25 ranks on, to 26-50.
		assertPage(activity, 26, true, true);
		AppTestSupport.click(activity, R.id.highscores_last_page_button);
		// Last starts at 61 - 25 + 1 = 37 so that the final page is full, and it has no page after
		// it.
		assertPage(activity, 37, true, false);
		AppTestSupport.click(activity, R.id.highscores_previous_page_button);
		// Previous steps 25 back from 37 to 12, not to a multiple of 25 plus one.
		assertPage(activity, 12, true, true);
		AppTestSupport.click(activity, R.id.highscores_first_page_button);
		assertPage(activity, 1, false, true);

		// "Show me": the page around the player's 41st place, its own row highlighted
		final TextView toggle = activity.findViewById(R.id.highscores_show_list_button);
		assertEquals("Show me", toggle.getText().toString());
		AppTestSupport.click(activity, R.id.highscores_show_list_button);
		// Centring on rank 41 with 25 rows starts at 41 - 12 = 29, which still leaves a full page
		// up to 53. The player is therefore row 41 - 29 = 12.
		assertPage(activity, 29, true, true);
		assertEquals("Show top", toggle.getText().toString());
		final View own = list.getAdapter().getView(12, null, list);
		assertEquals("own player", ((TextView) own.findViewById(R.id.highscores_entry_player_name)).getText().toString());
		assertEquals(activity.getColor(R.color.highscores_highlight_bg), ((ColorDrawable) own.getBackground()).getColor());
		// Row 11, the rank just above the player, keeps a transparent background of colour 0.
		assertEquals(0, ((ColorDrawable) list.getAdapter().getView(11, null, list).getBackground()).getColor());
		AppTestSupport.click(activity, R.id.highscores_show_list_button);
		// Toggling again returns to the top page.
		assertPage(activity, 1, false, true);

		// a second visit loads the list again
		AppTestSupport.press(activity, KeyEvent.KEYCODE_BACK);
		// Back from the scores returns to the main menu, and the next visit must load and show
		// page one again.
		assertEquals(GameState.MAIN_MENU, activity.appliedGuiState);
		AppTestSupport.click(activity, R.id.main_high_scores_button);
		assertPage(activity, 1, false, true);
	}

	@Test
	public void highScoresShowTheErrorViewWhenTheServerIsDown() throws Exception {
		// Stopped before the activity starts, so the screen's first page request cannot connect.
		server.stop();
		final JumpyActivity activity = AppTestSupport.startToMainMenu();
		AppTestSupport.click(activity, R.id.main_high_scores_button);
		final View error = activity.findViewById(R.id.highscores_error);
		// The error view is the screen's answer to a failed load and may appear only after a few
		// frames.
		AppTestSupport.drawUntil(activity, () -> error.isShown());
		// The progress view and the list must both be hidden while the error shows.
		assertTrue(!activity.findViewById(R.id.highscores_progress).isShown()
				&& !activity.findViewById(R.id.highscores_list).isShown());
	}

	@Test
	public void aCompletedLevelSendsScoreAndContextAndANewNameIsSent() throws Exception {
		final JumpyActivity activity = AppTestSupport.startToMainMenu();
		// The name typed in the options is saved when back leaves them, which marks it for
		// sending.
		AppTestSupport.click(activity, R.id.main_options_button);
		((EditText) activity.findViewById(R.id.options_username_text)).setText("new player");
		AppTestSupport.press(activity, KeyEvent.KEYCODE_BACK);

		AppTestSupport.playLevel(activity, 1);
		// Holds up on the pad until the game reports the level completed.
		AppTestSupport.holdKeyUntil(activity, KeyEvent.KEYCODE_DPAD_UP, () -> activity.game.isCompleted());
		AppTestSupport.drawUntil(activity, () -> activity.appliedGuiState == GameState.LEVEL_COMPLETED);
		final GamePreferences settings = activity.app.getSettings();
		// The three dirty flags clearing is taken as score, context and name having reached the
		// server.
		AppTestSupport.drawUntil(activity, () -> !settings.isScoreDirty() && !settings.isContextDirty()
				&& !settings.isUsernameDirty());

		final int score = settings.getLevelScore(1);
		assertTrue(score > 0);
		// This is the exact form HighScoreServer writes for a player load: the login as it was
		// saved, then the id.
		assertEquals("{\"login\":\"new player\",\"id\":\"" + id + "\"}",
				call("/users/games/{G}/players/" + id + ".json", null));
		// In a fresh store this player alone has a score, so the page around it begins at rank 1.
		assertTrue(call("/scores/games/{G}/players/" + id + "/25.json", null)
				.contains("{\"rank\":1,\"score\":" + score + ",\"playerName\":\"new player\""));
		final String context = call("/users/games/{G}/player-contexts/" + id + ".json", null);
		// Finishing level 1 unlocks level 2, and with one level played the overall score equals
		// that level's score; the context text serves as the failure message.
		assertTrue(context, context.contains("\"MAX_UNLOCKED_LEVEL\":2") && context.contains("\"LEVEL_1\":" + score)
				&& context.contains("\"OVERALL_SCORE\":" + score));
	}

	@Test
	public void theStartLoadsThePlayerAndMergesTheHigherContext() throws Exception {
		// Locally level 1 and the overall score hold 300, saved before the relaunch reads them.
		final GamePreferences local = AppTestSupport.app().getSettings();
		local.setLevelScore(1, 300);
		local.setOverallScore(300);
		local.saveOptions();
		call("/users/save/games/{G}/players/" + id + ".do", "{\"login\":\"server name\"}");
		// The server's context is higher overall (700), lower on level 1 (100), and alone in
		// having level 2 and level 3 unlocked.
		call("/users/save/games/{G}/player-contexts/" + id + ".do",
				"{\"data\":{\"MAX_UNLOCKED_LEVEL\":3,\"OVERALL_SCORE\":700,\"LEVEL_1\":100,\"LEVEL_2\":600}}");
		relaunch();
		final JumpyActivity activity = AppTestSupport.startToMainMenu();
		final GamePreferences settings = activity.app.getSettings();
		// Waits until both the context and the login from the server have been applied.
		AppTestSupport.drawUntil(activity, () -> settings.getLastUnlockedLevel() == 3
				&& "server name".equals(settings.getUsername()));

		// each value is the higher of the two
		assertEquals(700, settings.getOverallScore());
		// The local 300 beats the server's 100.
		assertEquals(300, settings.getLevelScore(1));
		// Only the server had a score for level 2.
		assertEquals(600, settings.getLevelScore(2));
		// The level array follows the merged unlock of 3: index 2 is open and index 3 is still
		// locked.
		assertTrue(!activity.app.getLevels()[2].locked && activity.app.getLevels()[3].locked);
	}
}
