/*
 * Handles the reply to a player-context load by turning the "data" object into a property map. It
 * stores that map on both the request's player and the session's player, then notifies the
 * listener.
 */
package com.game.highscores.service.client.api;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

final class PlayerContextLoadListener implements ResponseListener {
    final PlayerRequest owner;

    PlayerContextLoadListener(PlayerRequest owner) {
        this.owner = owner;
    }

    @Override
    public final void onFailure(Exception e) {
        owner.notifyFailure(e);
    }

    @Override
    public final void onSuccess(String response) {
        try {
            JSONObject json = new JSONObject(response);
            Object data = json.get("data");
            Map props;
            // properties can be null
            if (JSONObject.NULL.equals(data)) {
                // A JSON null means the server holds no context, so the properties are cleared to
                // null rather than set to an empty map.
                props = null;
            } else {
                JSONObject properties = (JSONObject) data;
                props = new LinkedHashMap();
                Iterator iter = properties.keys();
                while (iter.hasNext()) {
                    String key = (String) iter.next();
                    // toJava turns JSON null values into Java null and nested arrays into
                    // Object[]; LinkedHashMap keeps the order the keys iterator yields.
                    props.put(key, owner.toJava(properties.get(key)));
                }
            }
            owner.playerData.setProperties(props);
            // The constructor sets playerData to the session player, so unless setPlayerData was
            // called this sets the same object twice.
            owner.session.getPlayer().setProperties(props);
            owner.notifySuccess();
        } catch (JSONException e) {
            owner.notifyFailure(e);
        }
    }
}
