/*
 * On completion, it compares the score with the stored best, updates the per-level and overall
 * scores, raises the last unlocked level, saves, refreshes the level list and then posts the end
 * screen. On game over, it only posts the failure screen.
 */
package raft.jumpy.android;

import raft.jumpy.GameEventListener;
import raft.jumpy.LevelInfo;

/**
 * Called on the GL thread from inside the game's update: saves the scores and unlocks of a
 * completed level, and hands the end screens to the UI thread.
 */
final class GameStateListener implements GameEventListener {
    final JumpyActivity activity;
    GameStateListener(JumpyActivity activity) {
        this.activity = activity;
    }

    @Override public final void onLevelCompleted() {
        final GamePreferences settings = activity.app.getSettings();
        final int level = activity.currentLevel;
        final int score = activity.game.score.getTotal();
        // The stored best for this level id is what the finished game's total is compared against.
        final int bestScore = settings.getLevelScore(level);

        // The overall score is the sum of the best level scores.
        final boolean newHighScore = score > bestScore;
        // Strictly greater, so tying the best is not a new high score.
        if (newHighScore) {
            settings.setLevelScore(level, score);
            // For example, overall 500, best 100 and score 150 give 500 - 100 + 150 = 550, which
            // keeps the overall equal to the sum of the bests.
            settings.setOverallScore(settings.getOverallScore() - bestScore + score);
            settings.setNewHighScore();
        }

        final LevelInfo next = activity.app.getNextLevel(level);
        // This only raises the mark, so replaying an earlier level leaves a later unlock in place.
        // After the last level, next is null and nothing unlocks.
        if (next != null && next.id > settings.getLastUnlockedLevel()) {
            settings.setLastUnlockedLevel(next.id);
        }

        // Saved in one call, after every setter above.
        settings.saveOptions();
        // Recomputes the shared level list from the settings just written.
        activity.app.updateLevelUnlocks();

        // Posted to the UI handler because this runs on the GL thread; newHighScore is fixed now
        // and carried into the task.
        activity.handler.post(new LevelCompleteTask(activity, newHighScore));
    }

    /**
     * Losing a life changes no saved state.
     */
    @Override public final void onLifeLost() {
    }

    @Override public final void onGameOver() {
        activity.handler.post(new LevelFailedTask(activity));
    }
}
