/*
 * Inflates the about layout and turns the back key into a callback on an optional WidgetListener.
 */
package raft.jumpy.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import raft.jumpy.WidgetListener;
import raft.jumpy.android.R;

public class AboutWidget extends LinearLayout {
	
	private WidgetListener listener;
	
	public AboutWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.about, this, true);
	}
	
	public final void setListener(WidgetListener listener) {
		this.listener = listener;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;
		
		switch(keyCode) {
		// Back is always consumed by returning true, and action 1006 reaches the listener only
		// when one has been set.
		case KeyEvent.KEYCODE_BACK:
			if (listener != null)
				listener.onAction(1006);
			result = true;
			break;
			
		default:
			result = super.onKeyUp(keyCode, event);
			break;
		}
		
		return result;
	}	
}
