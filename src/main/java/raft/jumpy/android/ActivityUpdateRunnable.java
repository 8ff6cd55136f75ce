package raft.jumpy.android;

final class ActivityUpdateRunnable implements Runnable {
    final JumpyActivity activity;
    ActivityUpdateRunnable(JumpyActivity activity) {
        this.activity = activity;
    }
    
    @Override public final void run() {
        try {
            activity.renderer.changeBackground();
        } catch(Exception ex) {
            throw new RuntimeException(ex);
        }			
    }
}
