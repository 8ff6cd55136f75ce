/*
 * Click handler that parses the stored url and starts an ACTION_VIEW intent from the
 * AboutEntryWidget's context; startActivity throws ActivityNotFoundException if no activity can
 * view it.
 */
package raft.jumpy.android.widget;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class AboutLinkListener implements View.OnClickListener {
	final AboutEntryWidget widget;
	final String url;

	AboutLinkListener(AboutEntryWidget widget, String url) {
		this.widget = widget;
		this.url = url;
	}

	@Override
	public final void onClick(View view) {
		final Uri uri = Uri.parse(url);
		final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		widget.getContext().startActivity(intent);
	}
}
