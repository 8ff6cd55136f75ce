/*
 * Pause menu that inflates the game_paused layout and wires its four buttons to listener objects
 * holding this widget. The same buttons go to a ButtonSelectionGroup for key navigation. Back
 * reports action 1007 to the WidgetListener, and every other key goes to the navigator before the
 * default handling. Each time the widget becomes visible, the button group's layout animation
 * replays and the selection is cleared.
 */
package raft.jumpy.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import raft.jumpy.WidgetListener;
import raft.jumpy.android.R;

public class GamePausedWidget extends LinearLayout {

	/**
	 * Holds the button navigator.
	 */
	private final ButtonSelectionGroup buttonNavigator = new ButtonSelectionGroup();
	
	/**
	 * Created during field initialisation, before the constructor body runs, and each holds this
	 * widget; the package-private listener field is readable by these classes.
	 */
	private final OnClickListener resumeListener = new GamePausedResumeListener(this);
	private final OnClickListener restartListener = new GamePausedRestartListener(this);
	private final OnClickListener optionsListener = new GamePausedOptionsListener(this);
	private final OnClickListener mainMenuListener = new GamePausedMainMenuListener(this);
	
	private final ViewGroup buttonGroup;
	
	WidgetListener listener;
	
	public GamePausedWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		setGravity(Gravity.CENTER);
		
		LayoutInflater.from(context).inflate(R.layout.game_paused, this, true);
		
		buttonGroup = (LinearLayout)findViewById(R.id.paused_button_group);
		
		findViewById(R.id.paused_resume_button).setOnClickListener(resumeListener);
		findViewById(R.id.paused_options_button).setOnClickListener(optionsListener);
		findViewById(R.id.paused_main_menu_button).setOnClickListener(mainMenuListener);
		findViewById(R.id.paused_restart_button).setOnClickListener(restartListener);
		// Buttons are registered in the order resume, options, restart, main menu, which differs
		// from the order the listeners are attached. Each view must be a JButton or the cast
		// throws.
		buttonNavigator.addButton((JButton)findViewById(R.id.paused_resume_button));
		buttonNavigator.addButton((JButton)findViewById(R.id.paused_options_button));
		buttonNavigator.addButton((JButton)findViewById(R.id.paused_restart_button));
		buttonNavigator.addButton((JButton)findViewById(R.id.paused_main_menu_button));
	}
	
	public final void setListener(WidgetListener listener) {
		this.listener = listener;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;
		
		switch(keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if (listener != null)
				listener.onAction(1007);
			result = true;
			break;
			
		default:
			buttonNavigator.handleKey(keyCode);
			result = super.onKeyUp(keyCode, event);
			break;
		}
		
		return result;
	}
	
	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);
		
		// Only VISIBLE triggers the replay; GONE and INVISIBLE just defer to the base class.
		if (visibility == VISIBLE) {
			buttonGroup.startLayoutAnimation();
			buttonNavigator.clearSelection();
		}
	}
}
