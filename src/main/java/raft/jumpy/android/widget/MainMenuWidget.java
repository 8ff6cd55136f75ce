/*
 * Builds the main menu from the main_menu layout, binds one click listener per button and
 * registers the same buttons with a ButtonSelectionGroup for key navigation. The upgrade button is
 * shown only when the app reports the lite build, checked at construction and again on every show.
 * Making the widget visible refreshes the buttons, replays the entry animation and clears the
 * navigator's selection.
 */
package raft.jumpy.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import raft.jumpy.WidgetListener;
import raft.jumpy.android.Jumpy;
import raft.jumpy.android.R;

/**
 * Main menu screen. Each button click is passed to the WidgetListener given to setListener as a
 * numeric code; nothing is sent while it is null.
 */
public class MainMenuWidget extends LinearLayout {
	/**
	 * Receives the six buttons in the constructor; onKeyDown drives it with handleKey and
	 * setVisibility resets it with clearSelection.
	 */
	private final ButtonSelectionGroup buttonNavigator = new ButtonSelectionGroup();

	WidgetListener listener;
	private final View.OnClickListener playListener = new MainPlayListener(this);
	private final View.OnClickListener optionsListener = new MainOptionsListener(this);
	private final View.OnClickListener highScoresListener = new MainHighScoresListener(this);
	private final View.OnClickListener aboutListener = new MainAboutListener(this);
	private final View.OnClickListener upgradeListener = new MainUpgradeListener(this);

	private View.OnClickListener animateListener = new AnimateButtonListener(this);

	/**
	 * Cast to LinearLayout but kept as a ViewGroup; it is used for startLayoutAnimation here and
	 * in AnimateButtonListener.
	 */
	final ViewGroup buttonGroup;

	public MainMenuWidget(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);

		setGravity(Gravity.CENTER);
		// attachToRoot true adds the inflated children to this widget, so the findViewById calls
		// below search them.
		LayoutInflater.from(context).inflate(R.layout.main_menu, this, true);

		buttonGroup = (LinearLayout) findViewById(R.id.main_button_group);


		findViewById(R.id.main_play_button).setOnClickListener(playListener);
		findViewById(R.id.main_options_button).setOnClickListener(optionsListener);
		findViewById(R.id.main_upgrade_button).setOnClickListener(upgradeListener);
		findViewById(R.id.main_high_scores_button).setOnClickListener(highScoresListener);
		findViewById(R.id.main_about_button).setOnClickListener(aboutListener);

		// These casts expect each id to be a JButton in main_menu; any other view type throws
		// ClassCastException.
		buttonNavigator.addButton((JButton) findViewById(R.id.main_play_button));
		buttonNavigator.addButton((JButton) findViewById(R.id.main_options_button));
		buttonNavigator.addButton((JButton) findViewById(R.id.main_high_scores_button));
		buttonNavigator.addButton((JButton) findViewById(R.id.main_about_button));
		buttonNavigator.addButton((JButton) findViewById(R.id.main_upgrade_button));
		buttonNavigator.addButton((JButton) findViewById(R.id.animate_button));



		findViewById(R.id.animate_button).setOnClickListener(animateListener);

		// Skips the Jumpy application lookup while shown in a layout editor preview.
		if (!isInEditMode()) {
			final Jumpy jumpyApp = (Jumpy) getContext().getApplicationContext();
			final boolean lite = jumpyApp.isLite();
			findViewById(R.id.main_upgrade_button).setVisibility(lite ? VISIBLE : GONE);

		}

	}

	public final void updateButtons() {
		if (!isInEditMode()) {
			final Jumpy jumpyApp = (Jumpy) getContext().getApplicationContext();
			final boolean lite = jumpyApp.isLite();
			findViewById(R.id.main_upgrade_button).setVisibility(lite ? VISIBLE : GONE);
			// The logo icon is hidden unless the app's display-logo flag is set; the constructor
			// never sets it, so it takes effect on the first show.
			findViewById(R.id.main_scoreloop_icon).setVisibility(!jumpyApp.isDisplayScoreLoopLogo() ? GONE : VISIBLE);
		}
	}

	public final void setListener(WidgetListener listener) {
		this.listener = listener;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// buttonNavigator sees every key before the key is handed to the superclass.
		buttonNavigator.handleKey(keyCode);
		return super.onKeyUp(keyCode, event);
	}

	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);
		// Only becoming VISIBLE triggers this; a lite-status change since construction is picked
		// up before the animation replays.
		if (visibility == VISIBLE) {
			updateButtons();
			buttonGroup.startLayoutAnimation();
			buttonNavigator.clearSelection();
		}
	}

}
