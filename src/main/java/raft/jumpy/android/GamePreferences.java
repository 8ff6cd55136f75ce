/*
 * Persists game options, level progress and server-sync flags in SharedPreferences, and uploads
 * the user name, high score and player context to the high-score service. Getters read committed
 * values and fall back to built-in defaults. Setters only stage values on one shared Editor, so a
 * change is neither stored nor seen by the getters until saveOptions commits it. The upload
 * methods read committed values and build a request whose callback is bound to this instance. The
 * score and context uploads commit a dirty flag before sending, so an unfinished upload can still
 * be detected on a later run.
 */
package raft.jumpy.android;

import android.content.SharedPreferences;
import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import com.game.highscores.service.client.api.PlayerRequest;
import com.game.highscores.service.client.api.RequestListener;
import com.game.highscores.service.client.api.SaveScoreRequest;
import com.online.game.services.highscores.client.Player;
import com.online.game.services.highscores.client.Score;
import com.online.game.services.highscores.client.Session;

public final class GamePreferences
{
	/**
	 * Set once by the constructor when absent; no method here changes it afterwards.
	 */
	private static final String				INSTALL_ID					= "INSTALL_ID";
	private static final String				MOVE_PAD_SENSITIVITY		= "MOVE_PAD_SENSITIVITY";
	/**
	 * Used only as a key in the uploaded context map; the stored overall score itself lives under
	 * KEY_OVERALL_SCORE.
	 */
	private static final String				OVERALL_SCORE				= "OVERALL_SCORE";
	private static final String				KEY_OVERALL_SCORE			= "KEY_OVERALL_SCORE";
	private static final String				MAX_UNLOCKED_LEVEL			= "MAX_UNLOCKED_LEVEL";
	/**
	 * Prefix for level keys in the uploaded context, e.g. LEVEL_3, while the locally stored level
	 * scores use LEVEL_SCORE_.
	 */
	private static final String				LEVEL_						= "LEVEL_";
	private static final String				EFFECTS_GLOW_ON				= "EFFECTS_GLOW_ON";
	private static final String				EFFECTS_PARTICLES_ON		= "EFFECTS_PARTICLES_ON";
	private static final String				SOUND_EFFECTS_VOLUME		= "SOUND_EFFECTS_VOLUME";
	private static final String				MUSIC_VOLUME				= "MUSIC_VOLUME";
	private static final String				CORRECT_MULTI_TOUCH			= "CORRECT_MULTI_TOUCH";
	private static final String				BACKGROUND					= "BACKGROUND";
	private static final String				LAYOUT						= "LAYOUT";
	private static final String				LEVEL_SCORE_				= "LEVEL_SCORE_";
	private static final String				USERNAME_DIRTY				= "USERNAME_DIRTY";
	private static final String				USERNAME					= "USERNAME";
	private static final String				LAST_PLAYED_LEVEL			= "LAST_PLAYED_LEVEL";
	private static final String				LAST_UNLOCKED_LEVEL			= "LAST_UNLOCKED_LEVEL";
	private static final String				SCORE_DIRTY					= "SCORE_DIRTY";
	private static final String				CONTEXT_DIRTY				= "CONTEXT_DIRTY";
	private static final String				CHECKED_MODEL				= "CHECKED_MODEL";
	private static final String				GAME_UPGRADED				= "GAME_UPGRADED";
	private static final String				LITE_VERSION				= "LITE_VERSION";

	private static final String				DIRECTION_LOCK_ENABLED		= "DIRECTION_LOCK_ENABLED";
	private static final String				SHOW_FPS					= "SHOW_FPS";
	private static final String				SHOW_LEVEL_ANIMATION		= "SHOW_LEVEL_ANIMATION";
	private static final String				SHOW_HINTS					= "SHOW_HINTS";
	private static final String				IXRILIA_ENABLED				= "IXRILIA_ENABLED";
	private static final String				NEW_HIGH_SCORE				= "NEW_HIGH_SCORE";

	private final SharedPreferences			prefs;
	/**
	 * One editor serves every setter and saveOptions, so any commit writes all changes staged
	 * since the previous one, whoever staged them; the callbacks rely on this when they call
	 * saveOptions.
	 */
	private final SharedPreferences.Editor	editor;
    /**
     * Built once in the constructor and reused for every request of their kind.
     */
    private final RequestListener userNameCallback;
    private final RequestListener scoreCallback;
    private final RequestListener contextCallback;
	
	GamePreferences(SharedPreferences preferences)
	{
		userNameCallback = new UserNameCallback(this);
        scoreCallback = new ScoreCallback(this);
        contextCallback = new ContextSaveCallback(this);
        
        prefs = preferences;
		editor = preferences.edit();
		
		// generate a UUID for this instance if it has not already one
		if (preferences.getString(INSTALL_ID, null) == null)
		{
			editor.putString(INSTALL_ID, UUID.randomUUID().toString());
			// Committed at once rather than waiting for saveOptions, so the id is stored even if
			// no option is ever saved.
			editor.commit();
		}
	}

	public final boolean isContextDirty()
	{
		return prefs.getBoolean(CONTEXT_DIRTY, false);
	}

	public final String getInstallId()
	{
		return prefs.getString(INSTALL_ID, null);
	}

	/**
	 * Uses the synchronous Editor.commit, which writes before returning, on whichever thread calls
	 * it.
	 */
	public final void saveOptions()
	{
		editor.commit();
		Log.i("SkyMaze3D", "saved options");
	}
	
	public final void saveUserName()
	{
		// getUsername reads the committed value, so a name staged with setUsername is sent only
		// after saveOptions has run.
		Log.i("SkyMaze3D", "saving user name to: " + getUsername());

		final PlayerRequest player = new PlayerRequest(userNameCallback);
		player.getPlayerData().setLogin(getUsername());
	    player.savePlayer();
	}
	
	public final void saveHighScore()
	{
        // Reads the committed score, so a value staged with setOverallScore must be saved first to
        // be uploaded.
        int score = getOverallScore();
        Log.i("SkyMaze3D", "saving highscore to: " + score);
		
        final Score highScore = new Score(Double.valueOf(score));
        
        // some requests may fail and then we need to save this field
        // at next app startup
        if (!isScoreDirty())
        {
            // Only ScoreCallback.onSuccess clears this flag; while it stays set, LevelCompleteTask
            // submits the score again after each completed level.
            setScoreDirty(true);
            // Also commits any other change staged on the shared editor.
            saveOptions();
        }
        
        new SaveScoreRequest(scoreCallback).save(highScore);
	}

	public final void saveContext()
	{
		Log.i("SkyMaze3D", "saving context");

		// With last unlocked level 3, the map holds, in insertion order, OVERALL_SCORE,
		// MAX_UNLOCKED_LEVEL, GAME_UPGRADED and LEVEL_0 to LEVEL_3, each level value read from
		// LEVEL_SCORE_n with 0 for unset levels.
		final Map<String, Object> context = new LinkedHashMap<String, Object>();
		context.put(OVERALL_SCORE, Integer.valueOf(getOverallScore()));
		context.put(MAX_UNLOCKED_LEVEL, Integer.valueOf(getLastUnlockedLevel()));
		context.put(GAME_UPGRADED, isGameUpgraded());
		
		// store level scores
		for (int i = 0, count = getLastUnlockedLevel(); i <= count; ++i)
			context.put(LEVEL_ + i, Integer.valueOf(getLevelScore(i)));
		
		// The session's player object is given the properties in place, and that same object is
		// sent as the request's player data.
		final Player p = Session.getInstance().getPlayer();
		p.setProperties(context);

        // some requests may fail and then we need to save this field
        // at next app startup
        if (!isContextDirty())
        {
            // No code in this class clears this flag; while it stays set, LevelCompleteTask sends
            // the context again after every completed level.
            setContextDirty(true);
            saveOptions();
        }
        
		// create request for player context save
        final PlayerRequest playerContextRequest = new PlayerRequest(contextCallback);
        playerContextRequest.setPlayerData(p);
        playerContextRequest.savePlayerContext();
	}
	
    public final Handedness getLayout()
    {
    	Handedness ret;
    	
        try
        {
            // The stored text is parsed back with valueOf; any exception, for example for the text
            // "null" that setLayout writes for a null argument, falls back to RIGHT_HANDED.
            ret = Handedness.valueOf(prefs.getString(LAYOUT, Handedness.RIGHT_HANDED.toString()));
        }
        catch (Exception ex)
        {
            ret = Handedness.RIGHT_HANDED;
        }
        
        return ret;
    }

	public final void setMovePadSensitivity(int sensitivity)
	{
		editor.putInt(MOVE_PAD_SENSITIVITY, sensitivity);
	}

	/**
	 * Level 4 is stored under LEVEL_SCORE_4; getLevelScore reads the same key and returns 0 when
	 * it is absent.
	 */
	public final void setLevelScore(int levelNum, int score)
	{
		editor.putInt(LEVEL_SCORE_ + levelNum, score);
	}

	public final void setBackground(String tex)
	{
		editor.putString(BACKGROUND, tex);
	}

	public final void setLayout(Handedness handedness)
	{
		editor.putString(LAYOUT, String.valueOf(handedness));
	}

	public final void setCorrectMultiTouch(boolean value)
	{
		editor.putBoolean(CORRECT_MULTI_TOUCH, value);
	}

	public final void setSoundEffectsVolume(int volume)
	{
		editor.putInt(SOUND_EFFECTS_VOLUME, volume);
	}

	/**
	 * Also called by UserNameCallback.onFailure, which then commits the login from the failed
	 * request.
	 */
	public final void setUsername(String username)
	{
		editor.putString(USERNAME, username);
	}

	public final void setIxriliaEnabled(boolean value)
	{
		editor.putBoolean(IXRILIA_ENABLED, value);
	}
	
	public final boolean isCorrectMultiTouch()
	{
		return prefs.getBoolean(CORRECT_MULTI_TOUCH, false);
	}

	public final void setMusicVolume(int volume)
	{
		editor.putInt(MUSIC_VOLUME, volume);
	}

	public final void setShowFps(boolean value)
	{
		editor.putBoolean(SHOW_FPS, value);
	}
	
	public final boolean isIxriliaEnabled()
	{
		return prefs.getBoolean(IXRILIA_ENABLED, false);
	}
	
	public final int getSoundEffectsVolume()
	{
		return prefs.getInt(SOUND_EFFECTS_VOLUME, 7);
	}

	public final void setLastUnlockedLevel(int unlockedLevel)
	{
		editor.putInt(LAST_UNLOCKED_LEVEL, unlockedLevel);
	}

	public final void setShowHints(boolean value)
	{
		editor.putBoolean(SHOW_HINTS, value);
	}

	public final int getMusicVolume()
	{
		return prefs.getInt(MUSIC_VOLUME, 5);
	}

	public final void setLastPlayedLevel(int level)
	{
		editor.putInt(LAST_PLAYED_LEVEL, level);
	}

	public final void setEffectsParticlesOn(boolean value)
	{
		editor.putBoolean(EFFECTS_PARTICLES_ON, value);
	}

	public final int getMovePadSensitivity()
	{
		return prefs.getInt(MOVE_PAD_SENSITIVITY, 3);
	}

	public final int getLevelScore(int levelNum)
	{
		return prefs.getInt(LEVEL_SCORE_ + levelNum, 0);
	}

	public final void setEffectsGlowOn(boolean value)
	{
		editor.putBoolean(EFFECTS_GLOW_ON, value);
	}

	public final void setOverallScore(int value)
	{
		editor.putInt(KEY_OVERALL_SCORE, value);
	}

	public final void setShowLevelAnimation(boolean value)
	{
		editor.putBoolean(SHOW_LEVEL_ANIMATION, value);
	}

	public final boolean isShowFps()
	{
		return prefs.getBoolean(SHOW_FPS, false);
	}

	public final void setUsernameDirty(boolean value)
	{
		editor.putBoolean(USERNAME_DIRTY, value);
	}

	public final boolean isShowHints()
	{
		return prefs.getBoolean(SHOW_HINTS, true);
	}

	public final void setScoreDirty(boolean value)
	{
		editor.putBoolean(SCORE_DIRTY, value);
	}

	public final boolean isEffectsParticlesOn()
	{
		return prefs.getBoolean(EFFECTS_PARTICLES_ON, true);
	}

	public final void setContextDirty(boolean value)
	{
		editor.putBoolean(CONTEXT_DIRTY, value);
	}
	
	public final boolean isEffectsGlowOn()
	{
		return prefs.getBoolean(EFFECTS_GLOW_ON, true);
	}

	public final boolean isShowLevelAnimation()
	{
		return prefs.getBoolean(SHOW_LEVEL_ANIMATION, true);
	}

	public final boolean isCheckedModel()
	{
		return prefs.getBoolean(CHECKED_MODEL, false);
	}

	/**
	 * Like setDirectionLockEnabled and setGameUpgraded, this can only stage true; no method here
	 * stages false for these keys.
	 */
	public final void setCheckedModel()
	{
		editor.putBoolean(CHECKED_MODEL, true);
	}
	
	public final int getLastUnlockedLevel()
	{
		// Defaults to 1, so with nothing saved, saveContext still sends LEVEL_0 and LEVEL_1.
		return prefs.getInt(LAST_UNLOCKED_LEVEL, 1);
	}

	public final int getLastPlayedLevel()
	{
		return prefs.getInt(LAST_PLAYED_LEVEL, 1);
	}

	public final boolean isDirectionLockEnabled()
	{
		return prefs.getBoolean(DIRECTION_LOCK_ENABLED, false);
	}

	public final void setDirectionLockEnabled()
	{
		editor.putBoolean(DIRECTION_LOCK_ENABLED, true);
	}
	
	public final int getOverallScore()
	{
		return prefs.getInt(KEY_OVERALL_SCORE, 0);
	}

	public final String getBackground()
	{
		return prefs.getString(BACKGROUND, "rock");
	}

	public final boolean isLiteVersion()
	{
		// True while the key is absent; setLiteVersion stages false, the only value this class
		// ever writes to it.
		return prefs.getBoolean(LITE_VERSION, true);
	}

	public final void setLiteVersion()
	{
		editor.putBoolean(LITE_VERSION, false);
	}

	public final boolean isGameUpgraded()
	{
		return prefs.getBoolean(GAME_UPGRADED, false);
	}

	public final void setGameUpgraded()
	{
		editor.putBoolean(GAME_UPGRADED, true);
	}

	public final String getUsername()
	{
		return prefs.getString(USERNAME, null);
	}

	public final boolean isUsernameDirty()
	{
		return prefs.getBoolean(USERNAME_DIRTY, false);
	}

	public final boolean isScoreDirty()
	{
		return prefs.getBoolean(SCORE_DIRTY, false);
	}

	public final boolean hasNewHighScore()
	{
		// Staged true by setNewHighScore and false by clearNewHighScore; defaults to false.
		return prefs.getBoolean(NEW_HIGH_SCORE, false);
	}

	public final void setNewHighScore()
	{
		editor.putBoolean(NEW_HIGH_SCORE, true);
	}

	public final void clearNewHighScore()
	{
		editor.putBoolean(NEW_HIGH_SCORE, false);
	}
}
