package raft.jumpy.android;

import android.util.Log;

import com.game.highscores.service.client.api.d;
import com.game.highscores.service.client.api.g;

final class ContextSaveCallback implements g {
	
	final GamePreferences owner;
	
	ContextSaveCallback(GamePreferences owner) {
		this.owner = owner;
	}

	@Override
	public final void a(d request) {
		Log.v("SkyMaze3D", "save context on server succeded");
		// The dirty flag is cleared only on success, then options are saved; on failure it stays
		// set.
		owner.setContextDirty(false);
		owner.saveOptions();
	}
	
	@Override
	public final void a(d request, Exception exception) {
		Log.w("SkyMaze3D", "save context failed", exception);
	}
}
