/*
 * Runnable that ApiRequest.notifyFailure posts to the main thread, passing the request and its
 * exception to the request's listener.
 */
package com.game.highscores.service.client.api;

final class FailureNotifier implements Runnable {
    final ApiRequest owner;
    final Exception error;

    FailureNotifier(ApiRequest owner, Exception error) {
        this.owner = owner;
        this.error = error;
    }

    @Override
    public final void run() {
        owner.listener.onFailure(owner, error);
    }
}
