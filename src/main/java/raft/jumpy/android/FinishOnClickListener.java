/*
 * Dialog click listener that finishes the held JumpyActivity whichever button was pressed, so
 * every choice in the dialog closes the activity.
 */
package raft.jumpy.android;

import android.content.DialogInterface;

final class FinishOnClickListener implements DialogInterface.OnClickListener {
    
    final JumpyActivity activity;
    
    FinishOnClickListener(JumpyActivity activity) {
        this.activity = activity;
    }

    @Override public final void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
