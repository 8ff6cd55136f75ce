/*
 * Pushes the activity's glow flag into the loaded level scene when run.
 */
package raft.jumpy.android;

/**
 * Applies the glow setting to the running scene.
 */
final class GlowToggleRunnable implements Runnable {
    final JumpyActivity activity;
    GlowToggleRunnable(JumpyActivity activity) {
        this.activity = activity;
    }

    @Override public final void run() {
        // Nothing happens when no level is loaded; the flag is read when this runs.
        if (activity.levelData != null) {
            activity.levelData.setGlowEnabled(activity.glowEnabled);
        }
    }
}
