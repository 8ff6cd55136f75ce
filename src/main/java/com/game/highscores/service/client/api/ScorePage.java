/*
 * Holds one parsed page of scores and whether the server reports more scores before or after it.
 * HighScoresRequest reads it for getScores, hasNext, hasPrevious and for the ranks used by
 * loadNext and loadPrevious.
 */
package com.game.highscores.service.client.api;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.online.game.services.highscores.client.Score;

final class ScorePage {
    final HighScoresRequest owner;
    final boolean hasPrevious;
    final boolean hasNext;
    final List scores;

    ScorePage(HighScoresRequest owner, JSONObject json) throws JSONException {
        this.owner = owner;
        // A missing or non-boolean flag throws JSONException, so no partial page is built.
        hasPrevious = json.getBoolean("hasPrevious");
        hasNext = json.getBoolean("hasNext");
        JSONArray jsonScores = json.getJSONArray("scores");
        List scoreList = new ArrayList(jsonScores.length());
        for (int i = 0; i < jsonScores.length(); i++) {
            scoreList.add(new Score(jsonScores.getJSONObject(i)));
        }
        // Wrapped so callers of getScores cannot change the page.
        scores = Collections.unmodifiableList(scoreList);
    }
}
