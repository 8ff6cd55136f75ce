/*
 * Runnable bound to one JButton; running it calls superPerformClick on that button, whenever the
 * task is run.
 */
package raft.jumpy.android.widget;

/**
 * The click that JButton.performClick posts to run once the press animation is over.
 */
final class JButtonClickTask implements Runnable {
    final JButton button;

    JButtonClickTask(final JButton button) {
        this.button = button;
    }

    @Override
    public final void run() {
        button.superPerformClick();
    }
}
