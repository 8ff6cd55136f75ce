package raft.jumpy.android;

import android.util.Log;

final class UserNameCallback implements com.game.highscores.service.client.api.RequestListener
{
	final GamePreferences prefs;
	
	UserNameCallback(GamePreferences prefs)
	{
		this.prefs = prefs;
	}
	
	@Override
	public final void onSuccess(com.game.highscores.service.client.api.ApiRequest request) 
	{
		final String l = ((com.game.highscores.service.client.api.PlayerRequest) request).getPlayerData().getLogin();
		Log.i("SkyMaze3D", "save user succeded, set user name to: " + l);
		prefs.setUsernameDirty(false);
		prefs.saveOptions();
	}
	
	/**
	 * The name is taken back from the request, and USERNAME_DIRTY is left unchanged.
	 */
	@Override
	public final void onFailure(com.game.highscores.service.client.api.ApiRequest request, Exception e) 
	{
		// set value back to original value
		final com.game.highscores.service.client.api.PlayerRequest p = (com.game.highscores.service.client.api.PlayerRequest) request;
		final String prevLogin = p.getPlayerData().getLogin();
		Log.w("SkyMaze3D", "save user failed, setting to last value: " + prevLogin, e);
		prefs.setUsername(prevLogin);
		prefs.saveOptions();
	}
}
