/*
 * Passes a score-save outcome to the owning request. The body "OK" is success; any other body, or
 * a transport error, reaches the request's listener as a failure.
 */
package com.game.highscores.service.client.api;

/**
 * Listener for data save response.
 */
final class SaveScoreListener implements ResponseListener {
    final SaveScoreRequest owner;

    SaveScoreListener(SaveScoreRequest owner) {
        this.owner = owner;
    }

    @Override
    public final void onFailure(Exception e) {
        owner.notifyFailure(e);
    }

    @Override
    public final void onSuccess(String response) {
        if ("OK".equals(response)) {
            owner.notifySuccess();
        } else {
            owner.failWithResponse(response);
        }
    }
}
