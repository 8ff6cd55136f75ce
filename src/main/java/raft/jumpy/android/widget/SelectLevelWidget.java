/*
 * Shows the application's levels in a Gallery with a name label and an upgrade notice, sharing the
 * levels array and listener with LevelAdapter, LevelClickListener, LevelSelectionListener and
 * NeedUpgradeClickListener. Tapping a playable level ends in listener.onLevelSelected, tapping the
 * notice sends code 1002 and back sends 1006. Left, right and center d-pad keys are forwarded to
 * the gallery on both key down and key up.
 */
package raft.jumpy.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Gallery;
import android.widget.LinearLayout;
import android.widget.TextView;

import raft.jumpy.LevelInfo;
import raft.jumpy.WidgetListener;
import raft.jumpy.android.Jumpy;
import raft.jumpy.android.R;

public class SelectLevelWidget extends LinearLayout {
	private final LevelAdapter levelAdapter;

	private final Gallery levelGallery;
	final TextView levelNameLabel;
	/**
	 * Empty by default, so the adapter counts 0 items in a layout editor; otherwise the app's
	 * array replaces it before the adapter is attached.
	 */
	LevelInfo[] levels = new LevelInfo[0];
	final View needUpgradeView;


	/**
	 * Loaded once and shared by every instance from the first context passed; synchronized loading
	 * keeps that first load single.
	 */
	private static Animation waveAnimation;

	WidgetListener listener;
	private final View.OnClickListener needUpgradeClickListener = new NeedUpgradeClickListener(this);

	public SelectLevelWidget(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);

		setGravity(Gravity.CENTER);
		if (!isInEditMode()) {
			levels = ((Jumpy) context.getApplicationContext()).getLevels();
		}
		LayoutInflater.from(context).inflate(R.layout.select_level, this, true);
		needUpgradeView = findViewById(R.id.need_upgrade_view);
		levelNameLabel = (TextView) findViewById(R.id.level_name_label);
		levelGallery = (Gallery) findViewById(R.id.level_gallery);

		levelAdapter = new LevelAdapter(this, getContext());
		levelGallery.setAdapter(levelAdapter);

		levelGallery.setOnItemClickListener(new LevelClickListener(this));
		levelGallery.setOnItemSelectedListener(new LevelSelectionListener(this));

		needUpgradeView.setOnClickListener(needUpgradeClickListener);


	}

	static synchronized Animation loadWaveAnimation(Context context) {
		if (waveAnimation == null) {
			waveAnimation = AnimationUtils.loadAnimation(context, R.anim.wave_scale);
		}
		return waveAnimation;
	}

	/**
	 * The adapter reads levels live, so this only redraws with the current array and does not
	 * fetch a new one from the app.
	 */
	public final void refreshLevels() {
		levelAdapter.notifyDataSetChanged();
	}

	/**
	 * Scans levels for the id and selects its index without animation; an unknown id leaves the
	 * selection unchanged. For ids 3, 5, 8 and levelId 5, index 1 is selected.
	 */
	public final void selectLevel(int levelId) {
		int index = 0;
		for (LevelInfo li : levels) {
			if (li.id == levelId) {
				levelGallery.setSelection(index, false);
				break;
			}
			index++;
		}
	}


	public final void setListener(WidgetListener listener) {
		this.listener = listener;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK: {
				// Back is consumed even when no listener is set.
				if (listener != null) {
					listener.onAction(1006);
				}
				return true;
			}
			case KeyEvent.KEYCODE_DPAD_LEFT:
			case KeyEvent.KEYCODE_DPAD_RIGHT:
			case KeyEvent.KEYCODE_DPAD_CENTER: {
				System.out.println("select level on key down: " + keyCode);
				return levelGallery.onKeyDown(keyCode, event);
			}
		}
		return super.onKeyUp(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		switch (keyCode) {
			case KeyEvent.KEYCODE_DPAD_LEFT:
			case KeyEvent.KEYCODE_DPAD_RIGHT:
			case KeyEvent.KEYCODE_DPAD_CENTER: {
				System.out.println("select level on key up: " + keyCode);
				return levelGallery.onKeyUp(keyCode, event);
			}
		}
		return super.onKeyUp(keyCode, event);
	}

}
