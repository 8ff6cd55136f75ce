/*
 * Handles the outcome of a user-name upload: success clears USERNAME_DIRTY, and failure stores the
 * login carried by the failed request as the user name. Either way, saveOptions commits the change
 * together with anything else staged on the shared editor.
 */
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
		final String login = ((com.game.highscores.service.client.api.PlayerRequest) request).getPlayerData().getLogin();
		Log.i("SkyMaze3D", "save user succeded, set user name to: " + login);
		prefs.setUsernameDirty(false);
		prefs.saveOptions();
	}
	
	@Override
	public final void onFailure(com.game.highscores.service.client.api.ApiRequest request, Exception e) 
	{
		// set value back to original value
		final String prevLogin = ((com.game.highscores.service.client.api.PlayerRequest) request).getPlayerData().getLogin();
		Log.w("SkyMaze3D", "save user failed, setting to last value: " + prevLogin, e);
		prefs.setUsername(prevLogin);
		prefs.saveOptions();
	}
}
