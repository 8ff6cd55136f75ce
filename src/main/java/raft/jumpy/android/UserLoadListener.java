/*
 * Adopts the server's login as the local username after a successful player load when the two
 * differ. It stores the name, clears the username's dirty flag and saves settings. Equal names
 * cause no write. A failed load is only logged and leaves local settings as they were.
 */
package raft.jumpy.android;

import android.util.Log;

import raft.jumpy.StringUtils;

final class UserLoadListener  implements com.game.highscores.service.client.api.RequestListener {
    
    final Jumpy game;
    
    UserLoadListener(Jumpy game) { this.game = game; }

    @Override public final void onSuccess(final com.game.highscores.service.client.api.ApiRequest request) {
        Log.v("SkyMaze3D", "load user succeded");
        
        final String localUsername = game.getSettings().getUsername();
        final String serverUsername = com.online.game.services.highscores.client.Session.getInstance().getPlayer().getLogin();
        
        if(! StringUtils.areEqual(localUsername, serverUsername)) {
            Log.i("SkyMaze3D", "local user name differs from server username, saving. " +
                "local: " + localUsername + ", " +
                "server: " + serverUsername);
            game.getSettings().setUsername(serverUsername);
            // The dirty flag is cleared along with the new name, so saveOptions stores both
            // together.
            game.getSettings().setUsernameDirty(false);            
            game.getSettings().saveOptions();
        }
    }
    @Override public final void onFailure(final com.game.highscores.service.client.api.ApiRequest request, final Exception e) {
        Log.w("SkyMaze3D", "load user failed", e);        
    }
}
