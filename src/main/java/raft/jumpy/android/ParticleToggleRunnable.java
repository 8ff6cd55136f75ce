/*
 * Runnable that copies the activity's particle flag into the running scene's sparksEnabled.
 */
package raft.jumpy.android;

/**
 * Applies the particle setting to the running scene.
 */
final class ParticleToggleRunnable implements Runnable {
    final JumpyActivity activity;
    ParticleToggleRunnable(JumpyActivity activity) {
        this.activity = activity;
    }

    @Override public final void run() {
        // With no level loaded there is no scene, so nothing changes.
        if (activity.levelData != null) {
            activity.levelData.sparksEnabled = activity.particlesEnabled;
        }
    }
}
