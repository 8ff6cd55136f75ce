package com.game.highscores.service.client.api;

import java.math.BigDecimal;
import java.text.MessageFormat;
import java.util.List;
import java.util.NoSuchElementException;

import com.online.game.services.highscores.client.HighscoreClient;
import com.online.game.services.highscores.client.Score;
import com.online.game.services.highscores.client.Session;

/**
 * Facility for the user to scroll through all high scores. Scores are loaded
 * in pages; instances of this class keep track of the loaded page.
 * <p>
 * Use <code>loadX</code> methods to request data. Asynchronously calls the
 * listener (if present) when loading is complete (or if there were any errors).
 * Call the <code>getX</code> methods to inspect the loaded data.
 * <p>
 * Use the <code>hasNext</code> and <code>hasPrevious</code> methods to keep
 * track of pages, and call <code>loadNext</code> and <code>loadPrevious</code>
 * to request a new page.
 * <p>
 * Instances of this class are reusable, but not thread-safe.
 */
public final class HighScoresRequest extends ApiRequest {

    /**
     * The page of data loaded. Null if no data loaded yet.
     */
    ScorePage page;

    /**
     * The number of scores on each page loaded from the server.
     */
    private int pageSize = 25;

    /**
     * @param listener
     *            - may be null.
     */
    public HighScoresRequest(RequestListener listener) {
        super(Session.getInstance(), listener);
    }

    /**
     * Each load gets its own listener. With HttpRpc's single worker thread, responses are handled
     * in submission order, so the last load issued decides the page.
     */
    private void fetch(String url) {
        HttpRpc.get(url, new HighScoresListener(this));
    }

    /**
     * Loads a page starting at (and including) the given rank.
     * <p>
     * Asynchronously calls the listener (if present) when loading is complete
     * (or if there were any errors). Call the other <code>getX</code> methods
     * to inspect the loaded data.
     * <p>
     * Use the <code>hasNext</code> and <code>hasPrevious</code> methods to keep
     * track of pages, and call <code>loadNext</code> and <code>loadPrevious</code>
     * to request a new page.
     * 
     * @see #getScores()
     * @see #hasNext()
     * @see #hasPrevious()
     * @see #loadNext()
     * @see #loadPrevious()
     */
    public final void loadAt(int rank) {
        // Requests pageSize scores starting at rank, inclusive. The lowest rank loadPrevious asks
        // for is 1.
        String url = MessageFormat.format("{0}/scores/games/{1}/range/{2}/{3}.json", //
                HighscoreClient.getInstance().getServer(), //
                HighscoreClient.getInstance().getGameName(), //
                String.valueOf(rank), //
                pageSize);
        fetch(url);
    }

    /**
     * Loads a page around the given score.
     * <p>
     * Asynchronously calls the listener (if present) when loading is complete
     * (or if there were any errors). Call the other <code>getX</code> methods
     * to inspect the loaded data.
     * <p>
     * Use the <code>hasNext</code> and <code>hasPrevious</code> methods to keep
     * track of pages, and call <code>loadNext</code> and <code>loadPrevious</code>
     * to request a new page.
     * 
     * @see #getScores()
     * @see #hasNext()
     * @see #hasPrevious()
     * @see #loadNext()
     * @see #loadPrevious()
     */
    public final void loadAround(Score score) {
        // Keyed by the score value rather than by a rank, so which ranks come back is up to the
        // server.
        String url = MessageFormat.format("{0}/scores/games/{1}/score/{2}/{3}.json", //
                HighscoreClient.getInstance().getServer(), //
                HighscoreClient.getInstance().getGameName(), //
                BigDecimal.valueOf(score.getScore()).stripTrailingZeros().toPlainString(), //
                pageSize);
        fetch(url);
    }

    /**
     * Loads a page for the current player.
     * <p>
     * Asynchronously calls the listener (if present) when loading is complete
     * (or if there were any errors). Call the other <code>getX</code> methods
     * to inspect the loaded data.
     * <p>
     * Use the <code>hasNext</code> and <code>hasPrevious</code> methods to keep
     * track of pages, and call <code>loadNext</code> and <code>loadPrevious</code>
     * to request a new page.
     * 
     * @see #getScores()
     * @see #hasNext()
     * @see #hasPrevious()
     * @see #loadNext()
     * @see #loadPrevious()
     */
    public final void loadForPlayer() {
        // Uses the app id of the session captured at construction.
        String url = MessageFormat.format("{0}/scores/games/{1}/players/{2}/{3}.json", //
                HighscoreClient.getInstance().getServer(), //
                HighscoreClient.getInstance().getGameName(), //
                session.getAppId(), //
                pageSize);
        fetch(url);
    }

    /**
     * Loads the next page. Asynchronously calls the listener (if present) when
     * loading is complete (or if there were any errors). Call the other
     * <code>getX</code> methods to inspect the loaded data.
     * 
     * @exception IllegalStateException
     *                    if no page has been loaded yet.
     * @exception NoSuchElementException
     *                    if this is the last page.
     */
    public final void loadNext() {
        if (page == null) {
            throw new IllegalStateException("no range loaded yet");
        }
        if (page.hasNext) {
            // Starts right after the last loaded rank: a page holding ranks 26 to 50 leads to
            // loadAt(51). This relies on a page with hasNext holding at least one score.
            loadAt(((Score) page.scores.get(page.scores.size() - 1)).getRank() + 1);
        } else {
            throw new NoSuchElementException();
        }
    }

    /**
     * Loads the previous page. Asynchronously calls the listener (if present)
     * when loading is complete (or if there were any errors). Call the other
     * <code>getX</code> methods to inspect the loaded data.
     * 
     * @exception IllegalStateException
     *                    if no page has been loaded yet.
     * @exception NoSuchElementException
     *                    if this is the first page.
     */
    public final void loadPrevious() {
        if (page == null) {
            throw new IllegalStateException("no range loaded yet");
        }
        if (page.hasPrevious) {
            // Steps back one page size from the first loaded rank and never goes below 1. A first
            // rank of 51 gives loadAt(26). A first rank of 10 gives loadAt(1), which overlaps the
            // current page.
            loadAt(Math.max(((Score) page.scores.get(0)).getRank() - pageSize, 1));
        } else {
            throw new NoSuchElementException();
        }
    }

    /**
     * The scores loaded from the previous <code>loadX</code> call, or null if
     * no page has been loaded yet.
     * <p>
     * The list is unmodifiable.
     */
    public final List getScores() {
        // ScorePage has already wrapped this list as unmodifiable.
        return page == null ? null : page.scores;
    }

    /**
     * True if there are scores after those on the current page.
     * Always false if no page has been loaded yet.
     */
    public final boolean hasNext() {
        // A failed load leaves page as it was, so these flags reflect the last successful page.
        return page == null ? false : page.hasNext;
    }

    /**
     * True if there are scores before those on the current page.
     * Always false if no page has been loaded yet.
     */
    public final boolean hasPrevious() {
        return page == null ? false : page.hasPrevious;
    }
}
