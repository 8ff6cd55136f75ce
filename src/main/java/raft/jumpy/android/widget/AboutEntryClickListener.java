/*
 * Click listener that forwards any click to the stored TextView, cast to JButton, by calling its
 * performClick; the view that was clicked is ignored.
 */
package raft.jumpy.android.widget;

import android.view.View;
import android.widget.TextView;

final class AboutEntryClickListener implements View.OnClickListener {
    final AboutEntryWidget widget;
    final TextView view;

    AboutEntryClickListener(final AboutEntryWidget widget, final TextView view) {
        this.widget = widget;
        this.view = view;
    }

    @Override
    public final void onClick(final View clickedView) {
        ((JButton) view).performClick();
    }
}
