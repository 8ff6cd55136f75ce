/*
 * Handles the server's reply to a request that saves the game context. On success it clears the
 * owner's dirty flag and then saves options; on failure it only logs the exception.
 */
package raft.jumpy.android;

import android.util.Log;

import com.game.highscores.service.client.api.ApiRequest;
import com.game.highscores.service.client.api.RequestListener;

final class ContextSaveCallback implements RequestListener {
	
	final GamePreferences owner;
	
	ContextSaveCallback(GamePreferences owner) {
		this.owner = owner;
	}

	@Override
	public final void onSuccess(ApiRequest request) {
		Log.v("SkyMaze3D", "save context on server succeded");
		owner.setContextDirty(false);
		owner.saveOptions();
	}
	
	@Override
	public final void onFailure(ApiRequest request, Exception exception) {
		Log.w("SkyMaze3D", "save context failed", exception);
	}
}
