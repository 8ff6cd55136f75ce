/*
 * Builds one centred entry of an about screen from layout attributes. It inflates the about_entry
 * layout into itself, then fills the name, job and link text views from the styled attributes,
 * hiding each view whose attribute is absent. A link, when present, gets a click listener on its
 * own view and another on the whole entry.
 */
package raft.jumpy.android.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import raft.jumpy.android.R;
import raft.jumpy.android.StyleableAttrs;

public class AboutEntryWidget extends LinearLayout {
	public AboutEntryWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		setGravity(Gravity.CENTER);
		
		LayoutInflater.from(context).inflate(R.layout.about_entry, this, true);
		
		final TextView nameView = (TextView)findViewById(R.id.about_entry_name);	
		final TextView jobView = (TextView)findViewById(R.id.about_entry_job);
		final TextView urlView = (TextView)findViewById(R.id.about_entry_url);

		// Indices are positions in StyleableAttrs.aboutEntryAttrs: 1 is the name, 0 the job, 2 the
		// link target and 3 its display text. Reordering that array breaks these lookups.
		TypedArray array = getContext().obtainStyledAttributes(attrs, StyleableAttrs.aboutEntryAttrs);

		try {
			final String name = array.getString(1);
			// A missing attribute yields null, and GONE collapses the view so it takes no space.
			nameView.setVisibility(name == null ? GONE : VISIBLE);
			if (name != null)
				nameView.setText(name);
			
			final String job = array.getString(0);
			jobView.setVisibility(job == null ? GONE : VISIBLE);
			if (job != null)
				jobView.setText(job);
			
			final String href = array.getString(2);
			urlView.setVisibility(href == null ? GONE : VISIBLE);
			// The display text is optional: when only the target X is set, the view shows X. The
			// entry-wide listener is handed urlView as well as the entry.
			if (href != null) {
				final String hrefDisplay = array.getString(3);
				urlView.setText(hrefDisplay == null ? href : hrefDisplay);
				urlView.setOnClickListener(new AboutLinkListener(this, href));
				setOnClickListener(new AboutEntryClickListener(this, urlView));
			}
		} finally {
			array.recycle();
		}		
	}
}
