package com.game.highscores.service.client.api;

import java.text.MessageFormat;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import com.online.game.services.highscores.client.HighscoreClient;
import com.online.game.services.highscores.client.Player;
import com.online.game.services.highscores.client.Session;

/**
 * Performs operations on players and player contexts (wrapped in the {@link #playerData} object).
 */
public final class PlayerRequest extends ApiRequest {
    
    Player playerData;

    /**
     * @param listener
     *            - may be null.
     */
    public PlayerRequest(RequestListener listener) {
        super(Session.getInstance(), listener);
        // Starts as the player returned by the session. setPlayerData can replace it with a
        // separate object.
        playerData = session.getPlayer();
    }

    /**
     * Associates the given data package with this request. Subsequent save and
     * load operations will use or set data in the given data package.
     * @exception NullPointerException if player data is null.
     */
    public final void setPlayerData(Player player) {
        // Rejected early because the save methods dereference playerData.
        if (player == null) {
            throw new NullPointerException();
        }
        playerData = player;
    }

    /**
     * The data package used or set by save and load operations.
     */
    public final Player getPlayerData() {
        return playerData;
    }

    /**
     * Request player data, or an error if the player could not be retrieved.
     * 
     * @see #getPlayerData()
     */
    public final void loadPlayer() {
        // Built from the current Session instance, not from the session held by this request.
        String url = MessageFormat.format("{0}/users/games/{1}/players/{2}.json",
                HighscoreClient.getInstance().getServer(), HighscoreClient.getInstance().getGameName(),
                Session.getInstance().getAppId());
        HttpRpc.get(url, new PlayerLoadListener(this));
    }

    /**
     * Request player context data, or an error if the player could not be
     * retrieved. If the server has no context data, the properties are set
     * to null.
     * 
     * @see #getPlayerData()
     */
    public final void loadPlayerContext() {
        String url = MessageFormat.format("{0}/users/games/{1}/player-contexts/{2}.json",
                HighscoreClient.getInstance().getServer(), HighscoreClient.getInstance().getGameName(),
                Session.getInstance().getAppId());
        HttpRpc.get(url, new PlayerContextLoadListener(this));
    }

    /**
     * Updates the server data with new player data, or an error if the data
     * could not be saved.
     */
    public final void savePlayer() {
        String url = MessageFormat.format("{0}/users/save/games/{1}/players/{2}.do",
                HighscoreClient.getInstance().getServer(), HighscoreClient.getInstance().getGameName(),
                Session.getInstance().getAppId());
        JSONObject data = new JSONObject();
        try {
            // Only the login is sent. No other player field is part of this save.
            data.put("login", playerData.getLogin());
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        HttpRpc.post(url, data, new PlayerSaveListener(this));
    }

    /**
     * Updates the server data with new player context data, or an error if the
     * data could not be saved.
     */
    public final void savePlayerContext() {
        String url = MessageFormat.format("{0}/users/save/games/{1}/player-contexts/{2}.do", //
                HighscoreClient.getInstance().getServer(), //
                HighscoreClient.getInstance().getGameName(), //
                Session.getInstance().getAppId());
        JSONObject data = new JSONObject();
        try {
            Map props = playerData.getProperties();
            // An empty map is sent as JSON null, the same form that loadPlayerContext turns back
            // into null properties. Example: {} sends {"data":null}, and {level=3} sends
            // {"data":{"level":3}}.
            if (props.isEmpty()) {
                data.put("data", JSONObject.NULL);
            } else {
                data.put("data", new JSONObject(props));
            }
        } catch (JSONException e) {
            // JSON errors are rethrown unchecked on the caller's thread, before any request is
            // queued.
            throw new RuntimeException(e);
        }
        HttpRpc.post(url, data, new PlayerContextSaveListener(this));
    }
}
