package com.game.highscores.service.client.api;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.online.game.services.highscores.client.HighscoreClient;
import com.online.game.services.highscores.client.Session;

/**
 * Superclass for all API requests.
 */
public class ApiRequest {

    /**
     * The session associated with this request.
     */
    final Session session;

    /**
     * The object to notify when request processing is complete (successful or
     * not).
     */
    final RequestListener listener;

    ApiRequest(Session session, RequestListener listener) {
        this.session = session;
        this.listener = listener;
    }

    /**
     * Called after reading JSON data to convert the JSON objects into Java
     * objects.
     * 
     * @param object
     *            - may be null.
     * @return Mapped objects.
     */
    final Object toJava(Object object) throws JSONException {
        // JSON null becomes Java null. Arrays become Object[], converted element by element.
        // Everything else, nested JSONObjects included, is returned as is. Example: [1, null, [2]]
        // gives {1, null, {2}}.
        if (JSONObject.NULL.equals(object)) {
            object = null;
        } else if (object instanceof JSONArray) {
            JSONArray jsonArray = (JSONArray) object;
            Object[] javaArray = new Object[jsonArray.length()];
            for (int i = 0; i < jsonArray.length(); i++) {
                javaArray[i] = toJava(jsonArray.get(i));
            }
            object = javaArray;
        }
        return object;
    }

    /**
     * With no listener nothing is posted. Otherwise the call is handed to the platform's
     * runOnMainThread instead of being made directly.
     */
    final void notifySuccess() {
        if (listener != null) {
            HighscoreClient.getInstance().getPlatform().runOnMainThread(new SuccessNotifier(this));
        }
    }

    final void notifyFailure(Exception e) {
        if (listener != null) {
            HighscoreClient.getInstance().getPlatform().runOnMainThread(new FailureNotifier(this, e));
        }
    }

    /**
     * The full unexpected body goes into the exception message.
     */
    final void failWithResponse(String response) {
        notifyFailure(new ClientProtocolException("server returned unrecognized response: " + response));
    }
}
