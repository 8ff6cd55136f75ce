/*
 * Handles the reply to a player-context save. Only the exact body "OK" counts as success; any
 * other body, or a transport error, is reported as a failure.
 */
package com.game.highscores.service.client.api;

final class PlayerContextSaveListener implements ResponseListener {
    final PlayerRequest owner;

    PlayerContextSaveListener(PlayerRequest owner) {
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
