/*
 * Runs the high-score client against a HighScoreServer that is started before each test on the
 * port of the client's configured server URL and stopped after it. Requests report to a single
 * shared Result listener, and await waits for it to be called. While waiting, await idles the main
 * looper so that results posted by the worker get delivered. The tests seed ranked scores straight
 * over HTTP, then check paging, rank centring, player and context round trips, failure on a dead
 * server, and uploads started from GamePreferences.
 */
package raft.jumpy.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.http.client.HttpResponseException;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import com.game.highscores.service.client.api.ApiRequest;
import com.game.highscores.service.client.api.HighScoresRequest;
import com.game.highscores.service.client.api.PlayerRequest;
import com.game.highscores.service.client.api.RequestListener;
import com.game.highscores.service.client.api.SaveScoreRequest;
import com.online.game.services.highscores.client.HighscoreClient;
import com.online.game.services.highscores.client.Player;
import com.online.game.services.highscores.client.Score;
import com.online.game.services.highscores.client.Session;
import com.online.game.services.highscores.server.HighScoreServer;

/** The high-score client against the stand-in server on the port highscores.properties names. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OnlineHighScoresTest {

    /**
     * A fresh server is started for each test; whether it keeps data between tests depends on
     * HighScoreServer.
     */
    private HighScoreServer server;
    private final Result result = new Result();

    /**
     * The fields are volatile because a callback thread writes them while the test thread polls
     * them; the thread that ran onSuccess is recorded for the main-thread test.
     */
    private static final class Result implements RequestListener {
        volatile boolean done;
        volatile Exception failure;
        volatile Thread thread;

        @Override public void onSuccess(ApiRequest request) { thread = Thread.currentThread(); done = true; }

        @Override public void onFailure(ApiRequest request, Exception e) { failure = e; done = true; }
    }

    @Before
    public void startServer() throws IOException {
        try {
            HighscoreClient.getInstance();
        } catch (IllegalStateException e) {
            // The client is a process singleton: the first test of this JVM creates it, as the app does.
            new HighscoreClient(RuntimeEnvironment.getApplication());
        }
        // The port is taken from the client's own server URI, so the requests the client sends
        // reach this server.
        server = HighScoreServer.start(URI.create(HighscoreClient.getInstance().getServer()).getPort());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Waits for the listener, running what the worker posts to the main thread. */
    private void await() throws InterruptedException {
        // Polls at most 1000 times with 10 ms sleeps, about ten seconds, idling the main looper
        // each time so that posted callbacks run. done is reset afterwards so the next call waits
        // for a new callback; failure is not reset, so tests clear it themselves.
        for (int i = 0; i < 1000 && !result.done; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("listener called", result.done);
        result.done = false;
    }

    private static void seed(String id, int score) throws IOException {
        // Writes a score for a made-up player id straight to the server, bypassing the client, and
        // requires HTTP 200. The body is plain JSON of digits, so ISO-8859-1 encodes it the same
        // as ASCII.
        final HttpURLConnection c = (HttpURLConnection) new URL(HighscoreClient.getInstance().getServer()
                + "/scores/set/games/" + HighscoreClient.getInstance().getGameName() + "/players/" + id + ".do").openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(("{\"value\":" + score + "}").getBytes(StandardCharsets.ISO_8859_1));
        }
        assertEquals(200, c.getResponseCode());
    }

    /**
     * A page must hold exactly the consecutive ranks from firstRank to lastRank; for example 1 to
     * 25 means 25 entries, and the previous and next flags must match.
     */
    private static void assertPage(HighScoresRequest page, int firstRank, int lastRank, boolean previous, boolean next) {
        final List<?> scores = page.getScores();
        assertEquals(firstRank, ((Score) scores.get(0)).getRank());
        assertEquals(lastRank, ((Score) scores.get(scores.size() - 1)).getRank());
        assertEquals(lastRank - firstRank + 1, scores.size());
        assertEquals(previous, page.hasPrevious());
        assertEquals(next, page.hasNext());
    }

    @Test
    public void savedScoreComesBackRankedAndPages() throws Exception {
        // Sixty seeded scores run from 100 to 6000 in steps of 100, so the top score is 6000 and
        // the page size shows up as 25.
        for (int i = 1; i <= 60; i++)
            seed("other" + i, i * 100);
        new SaveScoreRequest(result).save(new Score(2050.0));
        await();
        assertNull(result.failure);

        final HighScoresRequest page = new HighScoresRequest(result);
        page.loadAt(1);
        await();
        assertPage(page, 1, 25, false, true);
        assertEquals(6000, ((Score) page.getScores().get(0)).getScore().intValue());
        page.loadNext();
        await();
        assertPage(page, 26, 50, true, true);
        page.loadPrevious();
        await();
        assertPage(page, 1, 25, false, true);

        // 40 seeded scores beat 2050: the player is 41st, and its page is centred there.
        page.loadForPlayer();
        await();
        // A page of 25 centred on rank 41 spans ranks 29 to 53, which puts the player's entry at
        // index 12.
        assertPage(page, 29, 53, true, true);
        final Score own = (Score) page.getScores().get(12);
        assertEquals(41, own.getRank());
        assertEquals(2050, own.getScore().intValue());
        assertEquals(Session.getInstance().getAppId(), own.getPlayer().getId());

        // The last-page button asks for the page around score -1.
        page.loadAround(new Score(-1.0));
        await();
        // There are 61 scores in all, so the last full page runs from rank 37 to 61 and has no
        // next page.
        assertPage(page, 37, 61, true, false);
    }

    @Test
    public void ranksAndScoresOfAThousandOrMoreLoadUnderALocaleThatGroupsDigits() throws Exception {
        final Locale locale = Locale.getDefault();
        // The default locale is switched for the whole test and restored in finally, so that later
        // tests in the same JVM keep the locale they expect.
        Locale.setDefault(Locale.FRANCE);
        try {
            // The seeded values 1 to 1030 rank in reverse, so ranks from 1001 onwards and centring
            // around a score of 1000 both go past three digits.
            for (int i = 1; i <= 1030; i++)
                seed("other" + i, i);
            final HighScoresRequest page = new HighScoresRequest(result);
            page.loadAt(1001);
            await();
            assertPage(page, 1001, 1025, true, true);
            page.loadNext();
            await();
            // Only five entries remain after rank 1025, so the second page is short and has no
            // next page.
            assertPage(page, 1026, 1030, true, false);
            // 30 seeded scores beat 1000: its position is 31, and the page is centred there.
            page.loadAround(new Score(1000.0));
            await();
            assertPage(page, 19, 43, true, true);
            assertNull(result.failure);
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void playerContextLoadAnswersOnTheMainThread() throws Exception {
        new PlayerRequest(result).loadPlayerContext();
        await();
        assertNull(result.failure);
        assertSame(Looper.getMainLooper().getThread(), result.thread);
    }

    @Test
    public void playerAndContextSaveAndLoadBack() throws Exception {
        final PlayerRequest request = new PlayerRequest(result);
        request.loadPlayer();
        await();
        // No player has been saved yet, so loading it fails with HTTP 404; the failure is cleared
        // by hand because await does not reset it.
        assertEquals(404, ((HttpResponseException) result.failure).getStatusCode());
        result.failure = null;
        request.loadPlayerContext();
        await();
        assertNull(result.failure);
        // The context load succeeds anyway and leaves the session player with an empty property
        // map.
        assertTrue(Session.getInstance().getPlayer().getProperties().isEmpty());

        request.getPlayerData().setLogin("jumper");
        request.savePlayer();
        await();
        final Map<String, Object> context = new HashMap<>();
        context.put("OVERALL_SCORE", 1200);
        context.put("GAME_UPGRADED", true);
        final Player player = Session.getInstance().getPlayer();
        player.setProperties(context);
        request.setPlayerData(player);
        request.savePlayerContext();
        await();
        assertNull(result.failure);

        // The local login and properties are cleared before they are loaded again, so the values
        // checked afterwards can only have come from the server.
        player.setLogin(null);
        player.setProperties(null);
        request.loadPlayer();
        await();
        request.loadPlayerContext();
        await();
        assertNull(result.failure);
        assertEquals("jumper", player.getLogin());
        assertEquals(Session.getInstance().getAppId(), player.getId());
        assertEquals(Integer.valueOf(1200), player.getProperties().get("OVERALL_SCORE"));
        assertEquals(Boolean.TRUE, player.getProperties().get("GAME_UPGRADED"));
    }

    @Test
    public void serverDownReachesFailureListener() throws Exception {
        server.stop();
        final HighScoresRequest page = new HighScoresRequest(result);
        page.loadAt(1);
        await();
        // With the server down, the listener gets an IOException, the page keeps no scores, and
        // hasNext is false.
        assertTrue(result.failure instanceof IOException);
        assertNull(page.getScores());
        assertFalse(page.hasNext());
    }

    @Test
    public void preferencesSendScoreContextAndNameAndClearDirtyFlags() throws Exception {
        // The preferences are backed by a private SharedPreferences file named "test", separate
        // from the app's own settings.
        final GamePreferences prefs = new GamePreferences(
                RuntimeEnvironment.getApplication().getSharedPreferences("test", Context.MODE_PRIVATE));
        prefs.setOverallScore(777);
        prefs.setUsername("tester");
        prefs.setUsernameDirty(true);
        prefs.saveOptions();
        prefs.saveHighScore();
        prefs.saveContext();
        prefs.saveUserName();
        // The dirty flags are still set right after the save calls; they clear only once the
        // background uploads finish, so the loop idles the main looper for up to about ten
        // seconds.
        assertTrue(prefs.isScoreDirty() && prefs.isContextDirty());
        for (int i = 0; i < 1000 && (prefs.isScoreDirty() || prefs.isContextDirty() || prefs.isUsernameDirty()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertFalse(prefs.isScoreDirty() || prefs.isContextDirty() || prefs.isUsernameDirty());

        final HighScoresRequest page = new HighScoresRequest(result);
        page.loadForPlayer();
        await();
        // The entry taken from index 0 must carry the login and the overall score that were
        // uploaded through the preferences.
        final Score own = (Score) page.getScores().get(0);
        assertEquals("tester", own.getPlayer().getLogin());
        assertEquals(777, own.getScore().intValue());
    }
}
