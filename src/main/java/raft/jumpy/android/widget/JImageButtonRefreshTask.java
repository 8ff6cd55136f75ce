package raft.jumpy.android.widget;

/**
 * Runnable form of JImageButton.refreshSplitImages, for deferred execution.
 */
final class JImageButtonRefreshTask implements Runnable {
    final JImageButton button;

    JImageButtonRefreshTask(final JImageButton button) {
        this.button = button;
    }

    @Override
    public final void run() {
        button.refreshSplitImages();
    }
}
