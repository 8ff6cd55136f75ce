/*
 * Runnable that ApiRequest.notifySuccess posts to report success to the listener.
 */
package com.game.highscores.service.client.api;

final class SuccessNotifier implements Runnable {
    final ApiRequest owner;

    SuccessNotifier(ApiRequest owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.listener.onSuccess(owner);
    }
}
