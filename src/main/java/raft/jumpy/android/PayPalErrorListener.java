/*
 * Dialog button listener with an empty handler, so a click takes no action beyond what the dialog
 * itself does, for any button index.
 */
package raft.jumpy.android;

import android.content.DialogInterface;

/**
 * OK on the PayPal initialization error; the dialog closes by itself.
 */
final class PayPalErrorListener implements DialogInterface.OnClickListener {
    final JumpyActivity activity;
    PayPalErrorListener(JumpyActivity activity) {
        this.activity = activity;
    }

    @Override public final void onClick(DialogInterface dialog, int which) {
    }
}
