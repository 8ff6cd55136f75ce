/*
 * Loads the level named by levelId on this background thread, builds its Game, scene and touch
 * controller against the renderer's GL buffer, and saves it as the last played level. The hint
 * overlay and level name are written to the activity from this thread. The UI thread is reached
 * only by posting to the activity's handler: a StartGameTask when everything is ready, or a
 * MainMenuTask when reading fails or the wait is interrupted.
 */
package raft.jumpy.android;

import android.util.Log;

import java.io.IOException;

import raft.jumpy.Game;
import raft.jumpy.LevelLoader;
import raft.jumpy.scene.LevelData;

/**
 * Loads a level off the UI thread and builds its game, scene, touch controls and hint box, then
 * starts it on the UI thread. A level that cannot be read leads back to the main menu.
 */
final class LevelLoadThread extends Thread {
    final JumpyActivity activity;
    final int levelId;
    LevelLoadThread(JumpyActivity activity, int levelId) {
        this.activity = activity;
        this.levelId = levelId;
    }

    @Override public final void run() {
        // Read outside the try, so a failure here is not caught and no main menu is posted.
        final GamePreferences settings = activity.app.getSettings();
        try {
            final Game game = new Game(LevelLoader.loadLevel(levelId));
            game.setListener(activity.gameListener);

            final LevelData levelData = new LevelData(game, activity.assetManager, activity.effectsVolume > 0,
                    activity.particlesEnabled, activity.glowEnabled);

            final com.selnorex.engine.GLViewport buffer = activity.renderer.glBuffer;
            final JoystickBallController controller = new JoystickBallController(activity.app, game, buffer,
                    activity.renderer.gl, activity.getResources().getDisplayMetrics().density, buffer.getWidth(), buffer.getHeight());

            final String hint = activity.app.isOuya() ? game.level.ouyaHint : game.level.androidHint;
            // A level without a hint for this platform, or hints switched off, clears any earlier
            // overlay to null.
            activity.overlay = hint != null && settings.isShowHints() ? new MessageBox(activity, hint) : null;
            activity.levelName = game.level.name;

            // Saved before the game is posted, so the level counts as last played even if the wait
            // below is interrupted.
            settings.setLastPlayedLevel(levelId);
            settings.saveOptions();

            activity.renderer.compileObjects = true;
            // the renderer disposes the old game first, or it would dispose this one
            while (activity.renderer.disposeRequested) {
                // Polls every 16 ms; an interrupt here falls into the catch and returns to the
                // main menu.
                Thread.sleep(16);
            }
            activity.handler.post(new StartGameTask(activity, game, levelData, controller));
        } catch (IOException | InterruptedException e) {
            Log.e("SkyMaze3D", "loading level " + levelId + " failed", e);
            activity.handler.post(new MainMenuTask(activity));
        }
    }
}
