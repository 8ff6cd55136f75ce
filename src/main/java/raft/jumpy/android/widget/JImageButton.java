/*
 * Image view used as a button. Every constructor makes it focusable. It plays a shared scale
 * animation whenever it enters the pressed state, and it defers click handling to a posted task.
 */
package raft.jumpy.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import raft.jumpy.android.R;

public class JImageButton extends ImageView {
	
	/**
	 * Shared by all instances and loaded once, from the first context that asks.
	 */
	private static Animation pressAnimation;
	
	private static synchronized Animation getPressAnimation(Context context) {
		if (pressAnimation == null)	
			pressAnimation = AnimationUtils.loadAnimation(context, R.anim.wave_scale);
		return pressAnimation;
	}

	public JImageButton(Context context) {
		super(context);
		setFocusable(true);
	}
	
	public JImageButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setFocusable(true);
	}
	
	public JImageButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setFocusable(true);
	}

	@Override
	protected void drawableStateChanged() {
		super.drawableStateChanged();
		if (isPressed())
			startAnimation(getPressAnimation(getContext()));
	}

	@Override
	public boolean performClick() {
		// run the delayed task halfway through the animation
		postDelayed(new JImageButtonClickTask(this), getPressAnimation(getContext()).getDuration() / 2);
		return false;
	}

	// gives the delayed task access to the inherited click handling
	final boolean superPerformClick() {
		return super.performClick();
	}
}
