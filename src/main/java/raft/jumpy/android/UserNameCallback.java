package raft.jumpy.android;

import android.util.Log;

final class UserNameCallback implements com.a.a.a.a.a.g
{
	final GamePreferences prefs;
	
	UserNameCallback(GamePreferences prefs)
	{
		this.prefs = prefs;
	}
	
	@Override
	public final void a(com.a.a.a.a.a.d request) 
	{
		final String l = ((com.a.a.a.a.a.m) request).b().a();
		Log.i("SkyMaze3D", "save user succeded, set user name to: " + l);
		prefs.setUsernameDirty(false);
		prefs.saveOptions();
	}
	
	/**
	 * The name is taken back from the request, and USERNAME_DIRTY is left unchanged.
	 */
	@Override
	public final void a(com.a.a.a.a.a.d request, Exception e) 
	{
		// set value back to original value
		final com.a.a.a.a.a.m p = (com.a.a.a.a.a.m) request;
		final String prevLogin = p.b().a();
		Log.w("SkyMaze3D", "save user failed, setting to last value: " + prevLogin, e);
		prefs.setUsername(prevLogin);
		prefs.saveOptions();
	}
}
