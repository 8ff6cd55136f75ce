/*
 * Clears and commits SCORE_DIRTY when a score upload succeeds; a failure is only logged, so the
 * flag stays set and LevelCompleteTask resubmits later.
 */
package raft.jumpy.android;

import android.util.Log;

final class ScoreCallback implements com.game.highscores.service.client.api.RequestListener
{
	final GamePreferences prefs;
	
	ScoreCallback(GamePreferences prefs)
	{
		this.prefs = prefs;
	}
	
	@Override
	public final void onSuccess(com.game.highscores.service.client.api.ApiRequest request) 
	{
		Log.v("SkyMaze3D", "save score on server succeded");
		prefs.setScoreDirty(false);
		prefs.saveOptions();
	}
	
	@Override
	public final void onFailure(com.game.highscores.service.client.api.ApiRequest request, Exception e) 
	{
		Log.w("SkyMaze3D", "save score on server failed", e);		
	}
}
