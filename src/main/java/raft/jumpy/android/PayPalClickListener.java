/*
 * Click listener that first dismisses its dialog, then starts the PayPal payment through the
 * activity's static helper, passing the activity.
 */
package raft.jumpy.android;

import android.app.Dialog;
import android.view.View;

final class PayPalClickListener implements View.OnClickListener {
    final JumpyActivity activity;
    final Dialog dialog;
    PayPalClickListener(JumpyActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override public final void onClick(View view) {
        dialog.dismiss();
        JumpyActivity.startPayPalPayment(activity);
    }
}
