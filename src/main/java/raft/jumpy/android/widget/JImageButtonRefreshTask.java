package raft.jumpy.android.widget;

/**
 * The click that JImageButton.performClick posts to run halfway through the press animation.
 */
final class JImageButtonRefreshTask implements Runnable {
    final JImageButton button;

    JImageButtonRefreshTask(final JImageButton button) {
        this.button = button;
    }

    @Override
    public final void run() {
        button.superPerformClick();
    }
}
