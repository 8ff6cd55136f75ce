package raft.jumpy.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import raft.jumpy.WidgetListener;
import raft.jumpy.android.Jumpy;
import raft.jumpy.android.R;

/**
 * High score screen: the player's overall score plus a paged score list that toggles between TOP
 * and ME modes.
 */
public class HighScoresWidget extends LinearLayout {
	
	/**
	 * The listener.
	 * */
	private WidgetListener listener;

	/**
	 * our reference to the jumpy object
	 * */
	private Jumpy jumpy;	
	
	/**
	 * The Scoreloop controller.
	 */
	com.game.highscores.service.client.api.HighScoresRequest scoreloopController;
	
	private final OnClickListener showListListener = new HighScoresToggleListener(this);
	private final OnClickListener firstPageListener = new HighScoresFirstPageListener(this);
	private final OnClickListener lastPageListener = new HighScoresLastPageListener(this);
	private final OnClickListener nextPageListener = new HighScoresNextPageListener(this);
	private final OnClickListener previousPageListener = new HighScoresPreviousPageListener(this);
	
	/**
	 * The score list views.
	 */
	final View progressView;
	final TextView showListButton;
	final ListView scoresList;
	final View errorView;
	final View firstPageButton;
	final View previousPageButton;
	final View lastPageButton;
	final View nextPageButton;
	
	private final TextView userScoreView;

	// true while the first page is requested
	boolean loading = false;
	
    // to see what type of page we are on and what to display
    HighScoresMode scoreMode = HighScoresMode.TOP;
    
    /**
	 * The Scoreloop RequestListener.
	 */
	private final com.game.highscores.service.client.api.RequestListener scoreloopListener = new HighScoresRequestCallback(this);
		
	public HighScoresWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		setGravity(Gravity.CENTER);
		
		// Focusable so that requestFocus in setVisibility can route key events, including Back, to
		// this widget.
		setFocusable(true);
		
		LayoutInflater.from(context).inflate(R.layout.high_scores, this, true);
		
		progressView = findViewById(R.id.highscores_progress);
		errorView = findViewById(R.id.highscores_error);
		// scorelist
		scoresList = (ListView)findViewById(R.id.highscores_list);
		userScoreView = (TextView)findViewById(R.id.highscores_user_score);
		// show list mode button
		showListButton = (TextView)findViewById(R.id.highscores_show_list_button);
		showListButton.setOnClickListener(showListListener);
		// score list scrolling
		firstPageButton = findViewById(R.id.highscores_first_page_button);
		previousPageButton = findViewById(R.id.highscores_previous_page_button);
		lastPageButton = findViewById(R.id.highscores_last_page_button);
		nextPageButton = findViewById(R.id.highscores_next_page_button);
		firstPageButton.setOnClickListener(firstPageListener);
		lastPageButton.setOnClickListener(lastPageListener);
		nextPageButton.setOnClickListener(nextPageListener);
		previousPageButton.setOnClickListener(previousPageListener);

		// In edit mode jumpy and scoreloopController stay null.
		if (!isInEditMode()) {
			// keep a reference to the application
			jumpy = (Jumpy)context.getApplicationContext();
			scoreloopController = new com.game.highscores.service.client.api.HighScoresRequest(scoreloopListener);
		}
	}
	
	/**
	 * Puts the screen into its loading state: progress shown, error and list hidden. Paging and
	 * toggle buttons are INVISIBLE rather than GONE so they keep their space and the layout does
	 * not shift. The toggle text names the other mode. Any mode other than TOP or ME throws
	 * AssertionError.
	 */
	final void updateViews() {
		progressView.setVisibility(VISIBLE);
		errorView.setVisibility(GONE);
		scoresList.setVisibility(GONE);
		firstPageButton.setVisibility(INVISIBLE);
		previousPageButton.setVisibility(INVISIBLE);
		lastPageButton.setVisibility(INVISIBLE);
		nextPageButton.setVisibility(INVISIBLE);
		showListButton.setVisibility(INVISIBLE);
		
		switch (scoreMode) {
		case TOP:
			showListButton.setText("Show me");
			break;
			
		case ME:
			showListButton.setText("Show top");
			break;
			
		default:
			throw new AssertionError(scoreMode);
		}
	}

	// shows the loaded score list and the paging buttons that apply
	final void showScoreList() {
		progressView.setVisibility(GONE);
		errorView.setVisibility(GONE);
		scoresList.setVisibility(VISIBLE);
		boolean hasNext = scoreloopController.hasNext();
		boolean hasPrevious = scoreloopController.hasPrevious();
		// Buttons work in pairs: first and previous share hasPrevious, last and next share
		// hasNext.
		firstPageButton.setVisibility(hasPrevious ? VISIBLE : INVISIBLE);
		previousPageButton.setVisibility(hasPrevious ? VISIBLE : INVISIBLE);
		lastPageButton.setVisibility(hasNext ? VISIBLE : INVISIBLE);
		nextPageButton.setVisibility(hasNext ? VISIBLE : INVISIBLE);
		showListButton.setVisibility(VISIBLE);
	}

	public final void setListener(WidgetListener listener) {
		this.listener = listener;
	}
	
	/**
	 * Back is consumed even with no listener set. Other keys go to the superclass.
	 */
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
			result = super.onKeyUp(keyCode, event);
			break;
		}
		
		return result;
	}
	
	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);

		if (visibility == VISIBLE) {
			requestFocus();
			
			// update the user's score
			userScoreView.setText(String.valueOf(jumpy.getSettings().getOverallScore()));
			
			// reset the score mode to always show the top scores when the menu is first opened.
			scoreMode = HighScoresMode.TOP;
			// Showing always returns to TOP mode and the loading state, whatever was shown before.
			updateViews();
			
			// The flag is set before the request and cleared when its answer arrives. While it stays
			// true, showing the widget again starts no second request.
			if (!loading) {
				loading = true;
				scoreloopController.loadAt(1);
			}
			
			if (!isInEditMode()) {
				Jumpy app = (Jumpy)getContext().getApplicationContext();
				findViewById(R.id.scoreloop_icon).setVisibility(app.isDisplayScoreLoopLogo() ? VISIBLE : GONE);
			}
			
			// always reset the new high score indicator when the high scores are viewed.
			if (jumpy.getSettings().hasNewHighScore())
				jumpy.getSettings().clearNewHighScore();
		}
	}
}
