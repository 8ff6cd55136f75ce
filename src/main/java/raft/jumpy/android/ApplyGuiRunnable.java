/*
 * Reapplies the activity's current GUI state through JumpyActivity.showGui.
 */
package raft.jumpy.android;

final class ApplyGuiRunnable implements Runnable {
    final JumpyActivity activity;
    ApplyGuiRunnable(JumpyActivity activity) {
        this.activity = activity;
    }

    @Override public final void run() {
        // guiState is read when this runs, not at construction, so the latest state is shown.
        JumpyActivity.showGui(activity, activity.guiState);
    }
}
