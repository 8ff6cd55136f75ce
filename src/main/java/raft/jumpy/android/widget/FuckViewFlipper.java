/*
 * ViewFlipper subclass that adds no behaviour; its context and attribute constructor lets the
 * layout inflater create it from XML.
 */
package raft.jumpy.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ViewFlipper;

/**
 * Holds the screens of the game layout as its children and shows one at a time.
 */
public class FuckViewFlipper extends ViewFlipper {
	public FuckViewFlipper(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
