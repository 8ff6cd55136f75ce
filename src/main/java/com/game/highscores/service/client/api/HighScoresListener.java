/*
 * Handles the reply to a high-score page fetch by parsing it into a ScorePage on the owning
 * request, then notifying; parse and transport errors both become failures.
 */
package com.game.highscores.service.client.api;

import org.json.JSONException;
import org.json.JSONObject;

final class HighScoresListener implements ResponseListener {
    final HighScoresRequest owner;

    HighScoresListener(HighScoresRequest owner) {
        this.owner = owner;
    }

    @Override
    public final void onFailure(Exception e) {
        owner.notifyFailure(e);
    }

    @Override
    public final void onSuccess(String response) {
        try {
            // The page is stored before notifySuccess, so the listener sees the new data; a parse
            // error leaves the previous page in place.
            owner.page = new ScorePage(owner, new JSONObject(response));
            owner.notifySuccess();
        } catch (JSONException e) {
            owner.notifyFailure(e);
        }
    }
}
