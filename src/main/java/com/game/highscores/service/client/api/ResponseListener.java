package com.game.highscores.service.client.api;

/**
 * Listener for response data.
 */
interface ResponseListener {

    /**
     * Called with the returned response data if the request was successful.
     */
    void onSuccess(String response);

    /**
     * Called when the request failed.
     */
    void onFailure(Exception e);

}
