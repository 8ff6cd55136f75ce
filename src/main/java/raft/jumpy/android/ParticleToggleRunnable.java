package raft.jumpy.android;

/**
 * Applies the particle setting, which the activity keeps in glowEnabled, to the running scene.
 */
final class ParticleToggleRunnable implements Runnable {
    final JumpyActivity activity;
    ParticleToggleRunnable(JumpyActivity activity) {
        this.activity = activity;
    }

    @Override public final void run() {
        if (activity.levelData != null) {
            activity.levelData.sparksEnabled = activity.glowEnabled;
        }
    }
}
