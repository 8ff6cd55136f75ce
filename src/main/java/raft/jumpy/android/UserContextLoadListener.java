/*
 * Merges the player's server-side properties into local GamePreferences after a successful load,
 * only ever raising local values. It covers the upgraded flag, the highest unlocked level, the
 * overall score and per-level scores. If anything changed, it saves once, recomputes level unlocks
 * and refreshes the level selector when an activity instance exists. Failures are only logged.
 */
package raft.jumpy.android;

import android.util.Log;

import java.util.Map;

final class UserContextLoadListener implements com.game.highscores.service.client.api.RequestListener {
    
    final Jumpy game;
    
    UserContextLoadListener(Jumpy game) { this.game = game; }

    @Override public final void onSuccess(final com.game.highscores.service.client.api.ApiRequest request) {
        Log.v("SkyMaze3D", "load user context succeded");
        
        final Map<?, ?> ctx = com.online.game.services.highscores.client.Session.getInstance().getPlayer().getProperties();
        
        Log.v("SkyMaze3D", "context: " + ctx);
        
        final GamePreferences gameSettings = game.getSettings();
        
        // Missing keys give null and are skipped; values of another type would throw
        // ClassCastException from these casts.
        Integer serverLastUnlockedLevel = (Integer) ctx.get("MAX_UNLOCKED_LEVEL");
        int localLastUnlockedLevel = gameSettings.getLastUnlockedLevel();
        
        final Boolean gameUpgraded = (Boolean) ctx.get("GAME_UPGRADED");
        
        boolean sync = false;
        
        // Only turns the local upgrade on, never off, and treats the change as a completed
        // payment.
        if(
            gameUpgraded != null && gameUpgraded &&
            ! gameSettings.isGameUpgraded()
        ) {
            Log.v("SkyMaze3D", "updating local upgraded status to true");
            gameSettings.setGameUpgraded();
            sync = true;
            
            game.onPaymentCompleted();
        }
        
        // Raising the local level first widens the score loop below; e.g. local 3 and server 7
        // make it check LEVEL_0 to LEVEL_7.
        if(serverLastUnlockedLevel != null && localLastUnlockedLevel < serverLastUnlockedLevel) {
            localLastUnlockedLevel = serverLastUnlockedLevel;
            Log.v("SkyMaze3D", "updating local last unlocked level to " + localLastUnlockedLevel);
            gameSettings.setLastUnlockedLevel(localLastUnlockedLevel);
            sync = true;
        }
        
        final Integer serverOverallScore = (Integer) ctx.get("OVERALL_SCORE");
        if(serverOverallScore != null) {
            final int localOverallScore = gameSettings.getOverallScore();
            if(localOverallScore < serverOverallScore) {
                Log.v("SkyMaze3D", "updating local overall score to " + serverOverallScore);
                gameSettings.setOverallScore(serverOverallScore);
                sync = true;
            }
        }
        
        // The bound is inclusive, so the highest unlocked level's score is merged too.
        for(int i=0; i <= localLastUnlockedLevel; i++) {
            final Integer serverLevelScore = (Integer) ctx.get("LEVEL_" + i);
            if(serverLevelScore == null)
                continue;
            final int localLevelScore = gameSettings.getLevelScore(i);
            if(localLevelScore < serverLevelScore) {
                Log.v("SkyMaze3D", "updating local level " + i + " score to " + serverLevelScore);
                gameSettings.setLevelScore(i, serverLevelScore);
                sync = true;
            }
        }
        
        // Saving and refreshing happen once, after every merge, and only if a value changed.
        if(sync) {
            gameSettings.saveOptions();
            game.updateLevelUnlocks();
            if(JumpyActivity.getInstance() != null) {
                Log.v("SkyMaze3D", "updating SelectLevelWidget");
                JumpyActivity.getInstance().refreshSelectLevel();
            }
        }
    }
    @Override public final void onFailure(final com.game.highscores.service.client.api.ApiRequest request, final Exception e) {
        Log.w("SkyMaze3D", "load user context failed", e);
    }
}
