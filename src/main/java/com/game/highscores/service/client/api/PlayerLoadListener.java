/*
 * Handles the reply to a player load by parsing the body into a Player and copying fields into the
 * request's and the session's player objects, then notifying.
 */
package com.game.highscores.service.client.api;

import org.json.JSONException;
import org.json.JSONObject;

import com.online.game.services.highscores.client.Player;

final class PlayerLoadListener implements ResponseListener {
    final PlayerRequest owner;

    PlayerLoadListener(PlayerRequest owner) {
        this.owner = owner;
    }

    @Override
    public final void onFailure(Exception e) {
        owner.notifyFailure(e);
    }

    @Override
    public final void onSuccess(String response) {
        try {
            Player data = new Player(new JSONObject(response));
            // copy data from newly created player
            owner.playerData.setLogin(data.getLogin());
            owner.session.getPlayer().setLogin(data.getLogin());
            owner.session.getPlayer().setId(data.getId());
            owner.notifySuccess();
        } catch (JSONException e) {
            owner.notifyFailure(e);
        }
    }
}
