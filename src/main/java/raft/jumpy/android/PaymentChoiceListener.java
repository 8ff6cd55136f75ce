/*
 * Dialog item listener that runs the task at the clicked index, so tasks must line up with the
 * items; an index outside the array throws ArrayIndexOutOfBoundsException.
 */
package raft.jumpy.android;

import android.content.DialogInterface;

final class PaymentChoiceListener implements DialogInterface.OnClickListener {
    final JumpyActivity activity;
    final Runnable[] tasks;
    PaymentChoiceListener(JumpyActivity activity, Runnable[] tasks) {
        this.activity = activity;
        this.tasks = tasks;
    }

    @Override public final void onClick(DialogInterface dialog, int which) {
        tasks[which].run();
    }
}
