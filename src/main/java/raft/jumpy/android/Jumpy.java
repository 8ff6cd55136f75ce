/*
 * The application object, created before any activity. onCreate builds the settings from the
 * default shared preferences, creates the high-score client and the gamepad controller, and loads
 * the level list with its lock and score state. It then starts the launch record thread and
 * resends any player name, score or context still marked dirty. Activities reach this shared state
 * through the getters. updateLevelUnlocks must run again whenever the unlocked level, the lite
 * flag or the scores change.
 */
package raft.jumpy.android;

import android.app.Application;
import android.graphics.Typeface;
import android.os.Build;
import android.preference.PreferenceManager;

import com.game.highscores.service.client.api.PlayerRequest;
import com.ixrilia.controller.Controller;
import com.online.game.services.highscores.client.HighscoreClient;

import java.io.IOException;
import java.util.EnumSet;
import java.util.Set;

import raft.jumpy.LevelInfo;
import raft.jumpy.LevelLoader;

/**
 * The application: the one preferences object, the high-score client, the gamepad controller and
 * the level list with its lock, upgrade and best-score state.
 */
public final class Jumpy extends Application {

    /** The levels a lite game may play */
    private static final int LITE_LEVELS = 12;

    /**
     * Set in onCreate; every getter assumes onCreate has already run.
     */
    private GamePreferences settings;
    private Controller ixriliaController;
    /**
     * getLevels returns this same array, and updateLevelUnlocks edits its entries in place, so
     * callers see changes without fetching it again.
     */
    private LevelInfo[] levels;

    @Override public final void onCreate() {
        super.onCreate();

        settings = new GamePreferences(PreferenceManager.getDefaultSharedPreferences(this));
        // The new client is not kept here; getGameName goes through HighscoreClient.getInstance()
        // instead.
        new HighscoreClient(this);
        ixriliaController = new Controller();

        try {
            // A failure to read the level list stops the app, because it is rethrown unchecked.
            levels = LevelLoader.getLevelList();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        // Needs both the settings and the levels set above.
        updateLevelUnlocks();

        new LaunchRecordThread(this).start();

        // A user name that did not reach the server is sent again instead of being replaced by the
        // server's.
        if (settings.isUsernameDirty()) {
            settings.saveUserName();
        } else {
            // The server's name is loaded only when no local name change is pending.
            new PlayerRequest(new UserLoadListener(this)).loadPlayer();
        }
        // The player context is requested in either case.
        new PlayerRequest(new UserContextLoadListener(this)).loadPlayerContext();

        // resend what failed to reach the server before
        if (settings.isScoreDirty()) {
            settings.saveHighScore();
        }
        if (settings.isContextDirty()) {
            settings.saveContext();
        }
    }

    public final GamePreferences getSettings() {
        return settings;
    }

    public final boolean isOuya() {
        // Compares Build.MANUFACTURER with "OUYA", ignoring case.
        return "OUYA".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /** A TV keeps the HUD inside a safe area. */
    public final boolean useInsetLayout() {
        return isOuya();
    }

    public final boolean isLite() {
        return settings.isLiteVersion();
    }

    public final boolean isDisplayScoreLoopLogo() {
        return false;
    }

    public final Typeface getFont() {
        return Typeface.DEFAULT_BOLD;
    }

    public final String getGameName() {
        return HighscoreClient.getInstance().getGameName();
    }

    public final Controller getIxriliaController() {
        return ixriliaController;
    }

    public final Set<PurchaseStore> getPaymentMethods() {
        // A new set on each call, so callers may change it.
        return EnumSet.of(PurchaseStore.PAYPAL, PurchaseStore.AMAZON_APPSTORE);
    }

    public final LevelInfo[] getLevels() {
        return levels;
    }

    /** The level after the one with this id, or null after the last. */
    public final LevelInfo getNextLevel(int levelId) {
        // Stops one short of the end, so the last level and any unknown id give null.
        for (int i = 0; i < levels.length - 1; i++) {
            if (levels[i].id == levelId) {
                return levels[i + 1];
            }
        }
        return null;
    }

    public final void onPaymentCompleted() {
        // Marks the upgrade, saves the options, calls saveContext and then clears the upgrade need
        // from the level list.
        settings.setGameUpgraded();
        settings.setLiteVersion();
        settings.saveOptions();
        settings.saveContext();
        updateLevelUnlocks();
    }

    /** Sets the lock, upgrade and best-score state of the level list from the preferences. */
    public final void updateLevelUnlocks() {
        final int lastUnlocked = settings.getLastUnlockedLevel();
        final boolean lite = isLite();
        for (LevelInfo level : levels) {
            // For example, with last unlocked level 5, level 6 and above are locked.
            level.locked = level.id > lastUnlocked;
            // Independent of locked: in a lite game, level 13 needs the upgrade and level 12 does
            // not.
            level.needsUpgrade = lite && level.id > LITE_LEVELS;
            // Every entry's best score is refreshed, including the locked ones.
            level.bestScore = settings.getLevelScore(level.id);
        }
    }
}
