package raft.jumpy.android;

import android.util.Log;

import raft.jumpy.StringUtils;

final class UserLoadListener  implements com.a.a.a.a.a.g {
    
    final Jumpy game;
    
    UserLoadListener(Jumpy game) { this.game = game; }

    @Override public final void a(final com.a.a.a.a.a.d request) {
        Log.v("SkyMaze3D", "load user succeded");
        
        final String localUsername = game.getSettings().getUsername();
        final String serverUsername = com.a.a.a.a.b.e.a().b().a();
        
        if(! StringUtils.areEqual(localUsername, serverUsername)) {
            Log.i("SkyMaze3D", "local user name differs from server username, saving. " +
                "local: " + localUsername + ", " +
                "server: " + serverUsername);
            game.getSettings().setUsername(serverUsername);
            game.getSettings().setUsernameDirty(false);            
            game.getSettings().saveOptions();
        }
    }
    @Override public final void a(final com.a.a.a.a.a.d request, final Exception e) {
        Log.w("SkyMaze3D", "load user failed", e);        
    }
}
