/*
 * Switches the renderer's background when run.
 */
package raft.jumpy.android;

final class BackgroundChangeRunnable implements Runnable {
    final JumpyActivity activity;
    BackgroundChangeRunnable(JumpyActivity activity) {
        this.activity = activity;
    }
    
    @Override public final void run() {
        // run cannot throw checked exceptions, so any failure is rethrown unchecked, with the
        // original exception as its cause.
        try {
            activity.renderer.changeBackground();
        } catch(Exception ex) {
            throw new RuntimeException(ex);
        }			
    }
}
