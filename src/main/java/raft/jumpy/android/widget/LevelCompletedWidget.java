/*
 * End-of-level screen that inflates the level_completed layout. It wires four buttons (next level,
 * replay, main menu, upgrade) to listener objects holding this widget and registers them in that
 * order with a ButtonSelectionGroup. setCompletionType sets the title and which of next level and
 * upgrade shows, and showResults fills the score labels, with the overall figure taken from the
 * application settings. Back reports action 1006 to the WidgetListener, and other keys go to the
 * navigator. Becoming visible replays the button animation and clears the selection.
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
import android.widget.TextView;

import raft.jumpy.WidgetListener;
import raft.jumpy.LevelStats;
import raft.jumpy.android.Jumpy;
import raft.jumpy.android.R;

public class LevelCompletedWidget extends LinearLayout {

	/**
	 * Holds the kind of level end currently shown.
	 */
	private LevelEndType completionType = null;

	/**
	 * Holds the button navigator.
	 */
	private final ButtonSelectionGroup buttonNavigator = new ButtonSelectionGroup();
	
	private final OnClickListener nextLevelListener = new LevelCompletedNextLevelListener(this);
	private final OnClickListener replayListener = new LevelCompletedReplayListener(this);
	private final OnClickListener mainMenuListener = new LevelCompletedMainMenuListener(this);
	private final OnClickListener upgradeListener = new LevelCompletedUpgradeListener(this);
	
	private Jumpy jumpy;
	
	private final ViewGroup buttonGroup;
	private View newHighScoreLabel;
	private TextView itemsLabel;
	private TextView timeBonusLabel;
	private TextView additionalBonusLabel;
	private TextView totalLabel;
	private TextView overallLabel;
	private TextView titleView;
	
	private View nextLevelButton;
	private View upgradeButton;
	
	/**
	 * Package-private, so the listener classes of this package can read it; it may be null.
	 */
	WidgetListener listener;
	
	public LevelCompletedWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER);
		
		try {
			jumpy = (Jumpy)context.getApplicationContext();
		} catch (UnsupportedOperationException e) {
			// When in edit mode the above will throw an exception
		}
		
		LayoutInflater.from(context).inflate(R.layout.level_completed, this, true);

		buttonGroup = (LinearLayout)findViewById(R.id.completed_button_group);

		newHighScoreLabel = findViewById(R.id.completed_new_high_score_label);
		itemsLabel = (TextView)findViewById(R.id.completed_items_label);
		timeBonusLabel = (TextView)findViewById(R.id.completed_time_bonus_label);
		additionalBonusLabel = (TextView)findViewById(R.id.completed_additional_bonus_label);
		totalLabel = (TextView)findViewById(R.id.completed_total_label);
		overallLabel = (TextView)findViewById(R.id.completed_overall_label);
		titleView = (TextView)findViewById(R.id.completed_title);
		
		// Kept so setCompletionType can show or hide them; replay and main menu are never toggled
		// here.
		nextLevelButton = findViewById(R.id.completed_next_level_button);
		upgradeButton = findViewById(R.id.completed_upgrade_button);
		
		findViewById(R.id.completed_next_level_button).setOnClickListener(nextLevelListener);
		findViewById(R.id.completed_replay_button).setOnClickListener(replayListener);
		findViewById(R.id.completed_main_menu_button).setOnClickListener(mainMenuListener);
		findViewById(R.id.completed_upgrade_button).setOnClickListener(upgradeListener);
		// Every registered view must be a JButton or the cast throws; the upgrade button is
		// registered even while hidden.
		buttonNavigator.addButton((JButton)findViewById(R.id.completed_next_level_button));
		buttonNavigator.addButton((JButton)findViewById(R.id.completed_replay_button));
		buttonNavigator.addButton((JButton)findViewById(R.id.completed_main_menu_button));
		buttonNavigator.addButton((JButton)findViewById(R.id.completed_upgrade_button));
	}
	
	public final void setCompletionType(LevelEndType type) {
		// Repeating the current type returns before the switch, so titles and buttons change only
		// on a new type. A null type after a non-null one reaches the switch and throws
		// NullPointerException.
		if (completionType == type)
			return;
		completionType = type;
		switch (type) {
			case REGULAR:
				titleView.setText(R.string.level_completed);
				upgradeButton.setVisibility(GONE);
				nextLevelButton.setVisibility(VISIBLE);
				break;
			// A finished game offers neither next level nor upgrade.
			case GAME_OVER:
				titleView.setText(R.string.game_complete);
				upgradeButton.setVisibility(GONE);
				nextLevelButton.setVisibility(GONE);
				break;
			// Keeps the regular title but swaps next level for upgrade.
			case LITE_OVER:
				titleView.setText(R.string.level_completed);
				upgradeButton.setVisibility(VISIBLE);
				nextLevelButton.setVisibility(GONE);
				break;
			// Any other value only trips the assert, which is skipped when assertions are off,
			// leaving title and buttons unchanged.
			default:
				assert false : type;
				break;
		}
	}
	
	public final void setListener(WidgetListener listener) {
		this.listener = listener;
	}
	
	public final void showResults(boolean hasNewHighScore, LevelStats stats) {
		// Each score is written as its decimal string, so a total of 1200 shows "1200". The
		// overall label reads the running score from settings, not from stats.
		newHighScoreLabel.setVisibility(hasNewHighScore ? VISIBLE : GONE);
		itemsLabel.setText(String.valueOf(stats.getItemsScore()));
		timeBonusLabel.setText(String.valueOf(stats.getTimeBonus()));
		additionalBonusLabel.setText(String.valueOf(stats.getAdditionalBonus()));
		totalLabel.setText(String.valueOf(stats.getTotal()));
		overallLabel.setText(String.valueOf(jumpy.getSettings().getOverallScore()));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;
		
		switch(keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if (listener != null)
				listener.onAction(1006);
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
		
		if (visibility == VISIBLE) {
			buttonGroup.startLayoutAnimation();
			buttonNavigator.clearSelection();
		}
	}
}
