/*
 * Font text view used as a menu button. Clicks and selection play a shared scale animation and a
 * click sound. Click handling is deferred to a task posted for when the animation ends.
 */
package raft.jumpy.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import raft.jumpy.android.JumpyActivity;
import raft.jumpy.android.R;

public class JButton extends FontTextView {
	
	/**
	 * Loaded once, from the first context that asks, and shared by every JButton, so all buttons
	 * run the same Animation object.
	 */
	private static Animation pressAnimation;
	
	private static synchronized Animation getPressAnimation(Context context) {
		if (pressAnimation == null)
			pressAnimation = AnimationUtils.loadAnimation(context, R.anim.wave_scale);
		return pressAnimation;
	}

	public JButton(Context context) {
		super(context);
	}
	
	public JButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public JButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	@Override
	protected void drawableStateChanged() {
		super.drawableStateChanged();
		
		isSelected();
	}

	@Override
	public boolean performClick() {
		startAnimation(getPressAnimation(getContext()));
		JumpyActivity.getInstance().playClickSound();
		// run the delayed task once the animation is over
		postDelayed(new JButtonClickTask(this), getPressAnimation(getContext()).getDuration());
		// Returns false at once, before the posted task has run.
		return false;
	}

	@Override
	public void setSelected(boolean selected) {
		super.setSelected(selected);
		
		if (selected) {
			startAnimation(getPressAnimation(getContext()));
			JumpyActivity.getInstance().playClickSound();
		} else {
			clearAnimation();
		}
	}

	// gives the delayed task access to the inherited click handling
	final boolean superPerformClick() {
		return super.performClick();
	}
}
