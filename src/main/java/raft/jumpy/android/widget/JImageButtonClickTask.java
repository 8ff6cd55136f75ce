/*
 * Runnable bound to one JImageButton; running it calls superPerformClick on that button, at
 * whatever time it is run.
 */
package raft.jumpy.android.widget;

/**
 * The click that JImageButton.performClick posts to run halfway through the press animation.
 */
final class JImageButtonClickTask implements Runnable {
    final JImageButton button;

    JImageButtonClickTask(final JImageButton button) {
        this.button = button;
    }

    @Override
    public final void run() {
        button.superPerformClick();
    }
}
