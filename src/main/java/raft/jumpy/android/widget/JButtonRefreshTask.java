package raft.jumpy.android.widget;

/**
 * Wraps refreshSplitImages in a Runnable so it can be posted to run later.
 */
final class JButtonRefreshTask implements Runnable {
    final JButton button;

    JButtonRefreshTask(final JButton button) {
        this.button = button;
    }

    @Override
    public final void run() {
        button.refreshSplitImages();
    }
}
