/*
 * Ad banner that slides in and hides itself. show makes it visible with an enter animation and
 * schedules an auto-hide task. hide plays an exit animation, then posts a task timed to finish as
 * it ends. The hideTask and animating fields are shared with those task classes.
 */
package raft.jumpy.android.widget;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;

import com.google.ads.AdView;

import raft.jumpy.android.R;

public class JAdView extends AdView {

	private JAdViewAutoHideTask hideTask;
	
	boolean animating = false;

	public JAdView(Activity activity, com.google.ads.AdSize size, String unitId) {
		super(activity, size, unitId);
	}
	
	public JAdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public JAdView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	void cancelHideTask() {
		if (hideTask != null) {
			// The task stays posted; only its cancelled flag marks it as dropped, and clearing the
			// reference lets a later show schedule a fresh one.
			hideTask.cancelled = true;
			hideTask = null;
		}
	}
	
	public final void show(long delay) {
		setVisibility(VISIBLE);
		setLayoutAnimation(AnimationUtils.loadLayoutAnimation(getContext(), R.anim.ad_enter));
		startLayoutAnimation();
		cancelHideTask();
		hideTask = new JAdViewAutoHideTask(this);
		// View.postDelayed keeps the task until the view is attached; before that getHandler() is null.
		postDelayed(hideTask, delay);
		Log.v("SkyMaze3D", "JAdView:ShowingWithAnimation, done: " + getLayoutAnimation().isDone());
	}
	
	public final void hide() {
		cancelHideTask();
		// Does nothing while hidden or while an exit is running, so repeated calls during an exit
		// post no second task.
		if (getVisibility() == VISIBLE && !animating) {
			LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(getContext(), R.anim.ad_exit);
			setLayoutAnimation(controller);
			Log.v("SkyMaze3D", "JAdView:started hide animation, duration: " + controller.getAnimation().getDuration() + ", done: " + controller.isDone());
			Log.v("SkyMaze3D", "anim: " + getLayoutAnimation() + " same: " + (getLayoutAnimation() == controller));
			startLayoutAnimation();
			
			Handler handler = getHandler();
			if (handler == null) {
				Log.i("SkyMaze3D", "JAdView:handler is null, hiding immediately");
				setVisibility(GONE);
			} else {
				animating = true;
				// The task is timed to the exit animation, so a 300 ms animation posts it 300 ms
				// later.
				handler.postDelayed(new JAdViewHideTask(this), controller.getAnimation().getDuration());
			}
		}
	}
}
