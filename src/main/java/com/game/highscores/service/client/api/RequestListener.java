package com.game.highscores.service.client.api;

/**
 * Listener for request result (successful or not).
 */
public interface RequestListener {

    /**
     * Called if the request was successful.
     */
    void onSuccess(ApiRequest request);

    /**
     * Called if the request had errors.
     */
    void onFailure(ApiRequest request, Exception e);

}
