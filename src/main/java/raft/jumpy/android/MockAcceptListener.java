/*
 * Dialog click listener that, whatever button index is clicked, has the activity refresh its
 * menus.
 */
package raft.jumpy.android;

import android.content.DialogInterface;

final class MockAcceptListener implements DialogInterface.OnClickListener {
    final JumpyActivity activity;
    MockAcceptListener(JumpyActivity activity) {
        this.activity = activity;
    }

    @Override public final void onClick(DialogInterface dialog, int which) {
        activity.refreshMenus();
    }
}
