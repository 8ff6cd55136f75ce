package com.game.highscores.service.client.api;

import java.text.MessageFormat;

import org.json.JSONException;
import org.json.JSONObject;

import com.online.game.services.highscores.client.HighscoreClient;
import com.online.game.services.highscores.client.Score;
import com.online.game.services.highscores.client.Session;

/**
 * Sends a score to the server for saving.
 */
public final class SaveScoreRequest extends ApiRequest {

    /**
     * @param listener
     *            - may be null.
     */
    public SaveScoreRequest(RequestListener listener) {
        super(Session.getInstance(), listener);
    }

    /**
     * Saves the given score asynchronously. Errors are reported to the
     * listener, if any.
     */
    public final void save(Score score) {
        // Uses the app id of the current Session instance at call time, not the session held by
        // this request.
        String url = MessageFormat.format("{0}/scores/set/games/{1}/players/{2}.do", HighscoreClient.getInstance()
                .getServer(), HighscoreClient.getInstance().getGameName(), Session.getInstance().getAppId());
        JSONObject data = new JSONObject();
        try {
            data.put("value", score.getScore());
        } catch (JSONException e) {
            // A JSON error is rethrown unchecked on the caller's thread and never reaches the
            // listener.
            throw new RuntimeException(e);
        }
        HttpRpc.post(url, data, new SaveScoreListener(this));
    }
    
}
