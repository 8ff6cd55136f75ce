/*
 * A DialogPreference whose dialog holds a message, a large value label and a SeekBar, all built in
 * code. Its texts and limits come from the android-namespace attributes dialogMessage, text,
 * defaultValue and max, with max falling back to 100. Each progress change updates the label,
 * persists the int when persistence is on and notifies the change listener, so the value is stored
 * while dragging rather than on the dialog's OK.
 */
package raft.jumpy.android.widget;

import android.content.Context;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

public class SeekBarPreference extends DialogPreference implements SeekBar.OnSeekBarChangeListener {
	private Context context;
	private String dialogMessage, suffixText;
	/**
	 * persistedValue is where the seek bar starts; it holds the stored int, falling back to
	 * defaultValue when nothing is stored.
	 */
	private int defaultValue, maxValue, persistedValue = 0;

	private TextView valueText;
	private SeekBar seekBar;
	private TextView messageText;

	public SeekBarPreference(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
		this.context = context;
		dialogMessage = attributeSet.getAttributeValue("http://schemas.android.com/apk/res/android", "dialogMessage");
		suffixText = attributeSet.getAttributeValue("http://schemas.android.com/apk/res/android", "text");
		defaultValue = attributeSet.getAttributeIntValue("http://schemas.android.com/apk/res/android", "defaultValue", 0);
		maxValue = attributeSet.getAttributeIntValue("http://schemas.android.com/apk/res/android", "max", 100);
		persistedValue = getPersistedInt(defaultValue);
	}

	@Override
	protected void onBindDialogView(View v) {
		super.onBindDialogView(v);
		// The dialog calls onCreateDialogView before binding, so seekBar already exists here.
		seekBar.setMax(maxValue);
		seekBar.setProgress(persistedValue);
	}

	@Override
	protected View onCreateDialogView() {
		LinearLayout.LayoutParams params;
		LinearLayout layout;

		layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		// setPadding takes raw pixels, so this padding does not scale with screen density.
		layout.setPadding(6, 6, 6, 6);

		messageText = new TextView(context);
		if (dialogMessage != null) {
			messageText.setText(dialogMessage);
		}
		layout.addView(messageText);

		valueText = new TextView(context);
		valueText.setGravity(Gravity.CENTER_HORIZONTAL);
		// 32 is in sp, TextView's default unit for setTextSize.
		valueText.setTextSize(32);
		params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		layout.addView(valueText, params);

		seekBar = new SeekBar(context);
		seekBar.setOnSeekBarChangeListener(this);
		layout.addView(seekBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		// Rereads the stored value so one persisted since construction is what the bar shows.
		if (shouldPersist()) {
			persistedValue = getPersistedInt(defaultValue);
		}

		seekBar.setMax(maxValue);
		seekBar.setProgress(persistedValue);

		return layout;
	}

	@Override
	public void onProgressChanged(SeekBar seek, int value, boolean fromTouch) {
		final String t = String.valueOf(value);
		// The suffix follows the number with no separator; value 40 with text "%" shows "40%".
		valueText.setText(suffixText == null ? t : t.concat(suffixText));
		if (shouldPersist()) {
			persistInt(value);
		}
		// The listener is told after the value is persisted, and its boolean result is not used.
		callChangeListener(new Integer(value));
	}

	@Override
	protected void onSetInitialValue(boolean restore, Object defaultValue) {
		super.onSetInitialValue(restore, defaultValue);
		if (restore) {
			// On restore the stored int is used, or 0 when persistence is off; otherwise the
			// passed default is unboxed, so it must be a non-null Integer.
			persistedValue = shouldPersist() ? getPersistedInt(this.defaultValue) : 0;
		} else {
			persistedValue = (Integer) defaultValue;
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seek) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seek) {
	}

}
