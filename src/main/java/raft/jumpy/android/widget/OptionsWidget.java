/*
 * Presents and edits the game settings held by the application's GamePreferences. The constructor
 * only inflates the options layout, finds the controls and wires the music, ixrilia and setup
 * listeners; loadSettings then fills the controls and should run before the widget is shown,
 * because the back key writes back whatever the controls hold. On back, every control is copied
 * into GamePreferences, saved, and JumpyActivity is asked to refresh, and the key is reported as
 * handled. Showing the widget requests focus and logs the focus state now and again one second
 * later.
 */
package raft.jumpy.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.SeekBar;

import raft.jumpy.WidgetListener;
import raft.jumpy.StringUtils;
import raft.jumpy.android.GamePreferences;
import raft.jumpy.android.Handedness;
import raft.jumpy.android.Jumpy;
import raft.jumpy.android.JumpyActivity;
import raft.jumpy.android.R;

/**
 * Options screen. loadSettings copies values from GamePreferences, and they are written back only
 * on back, except the music volume and the ixrilia checkbox, which their listeners save at once.
 */
public class OptionsWidget extends LinearLayout {
    private WidgetListener listener;

    /**
     * Null in a layout editor, so loadSettings and the back key need the widget built with a real
     * application context.
     */
    Jumpy jumpyApp;
    private RadioGroup layoutGroup;
    private SeekBar moveSensitivitySeekBar;
    private CheckBox multiTouchCheckBox;
    private View multiTouchPanel;
    /**
     * Package-visible so IxriliaCheckListener and MusicVolumeListener in this package can read and
     * toggle these controls.
     */
    CheckBox ixriliaCheckBox;
    View setupIxriliaView;
    SeekBar musicVolumeSeekBar;
    private SeekBar effectsVolumeSeekBar;
    private CheckBox effectsParticlesCheckBox;
    private CheckBox effectsGlowCheckBox;
    private CheckBox showLevelAnimationCheckBox;
    private EditText usernameText;
    private CheckBox showHintsCheckBox;
    private CheckBox showFpsCheckBox;

    public OptionsWidget(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);

        LayoutInflater.from(context).inflate(R.layout.options, this, true);

        if (!isInEditMode()) {
            jumpyApp = (Jumpy) context.getApplicationContext();
            // When the app's platform check is true, the layout and controls panels are hidden,
            // but their controls are still loaded and saved.
            if (jumpyApp.isOuya()) {
                findViewById(R.id.options_layout_panel).setVisibility(GONE);
                findViewById(R.id.options_controls_panel).setVisibility(GONE);
            }
        }


        // Lets requestFocus in setVisibility land on the widget itself, so key events reach
        // onKeyDown.
        setFocusable(true);


        layoutGroup = (RadioGroup) findViewById(R.id.options_layout_group);

        moveSensitivitySeekBar = (SeekBar) findViewById(R.id.options_move_pad_sensitivity_seekbar);
        multiTouchCheckBox = (CheckBox) findViewById(R.id.options_correct_multi_touch_checkbox);
        multiTouchPanel = findViewById(R.id.options_correct_multi_touch_panel);
        // The multi-touch panel is always hidden here, yet its checkbox is still loaded and saved
        // like the others.
        multiTouchPanel.setVisibility(GONE);
        ixriliaCheckBox = (CheckBox) findViewById(R.id.options_ixrilia_checkbox);
        setupIxriliaView = findViewById(R.id.options_setup_ixrilia);

        musicVolumeSeekBar = (SeekBar) findViewById(R.id.options_music_volume_seekbar);
        effectsVolumeSeekBar = (SeekBar) findViewById(R.id.options_effects_volume_seekbar);
        effectsParticlesCheckBox = (CheckBox) findViewById(R.id.options_effects_particles_checkbox);
        effectsGlowCheckBox = (CheckBox) findViewById(R.id.options_effects_glow_checkbox);
        showLevelAnimationCheckBox = (CheckBox) findViewById(R.id.options_show_level_animation_checkbox);

        usernameText = (EditText) findViewById(R.id.options_username_text);


        showHintsCheckBox = (CheckBox) findViewById(R.id.options_show_hints_checkbox);
        showFpsCheckBox = (CheckBox) findViewById(R.id.options_show_fps_checkbox);


        // MusicVolumeListener is attached to the music volume bar and saves the music volume
        // on every change.
        musicVolumeSeekBar.setOnSeekBarChangeListener(new MusicVolumeListener(this));
        ixriliaCheckBox.setOnClickListener(new IxriliaCheckListener(this));
        setupIxriliaView.setOnClickListener(new SetupIxriliaListener(this));

    }

    public final void loadSettings() {
        final GamePreferences settings = jumpyApp.getSettings();
        // Pending username and high-score saves are pushed first, whenever their dirty flags are
        // set.
        if (settings.isUsernameDirty()) {
            settings.saveUserName();
        }
        if (settings.isScoreDirty()) {
            settings.saveHighScore();
        }
        String text = settings.getUsername();
        // A null username shows the placeholder text; the back key recognises that exact text and
        // never stores it as a name.
        if (text == null) {
            text = "<Enter username>";
        }
        usernameText.setText(text);

        switch (settings.getLayout()) {
            case LEFT_HANDED:
                layoutGroup.check(R.id.options_layout_left_handed);
                break;
            case RIGHT_HANDED:
                layoutGroup.check(R.id.options_layout_right_handed);
                break;
            default:
                // A layout other than the two handed values leaves neither radio button checked.
                layoutGroup.clearCheck();
        }
        moveSensitivitySeekBar.setProgress(settings.getMovePadSensitivity());
        multiTouchCheckBox.setChecked(settings.isCorrectMultiTouch());
        ixriliaCheckBox.setChecked(settings.isIxriliaEnabled());
        // The setup view follows the stored flag here, and IxriliaCheckListener keeps it in step
        // after that.
        setupIxriliaView.setVisibility(settings.isIxriliaEnabled() ? View.VISIBLE : View.GONE);

        musicVolumeSeekBar.setProgress(settings.getMusicVolume());
        effectsVolumeSeekBar.setProgress(settings.getSoundEffectsVolume());
        effectsParticlesCheckBox.setChecked(settings.isEffectsParticlesOn());
        effectsGlowCheckBox.setChecked(settings.isEffectsGlowOn());
        showLevelAnimationCheckBox.setChecked(settings.isShowLevelAnimation());
        showHintsCheckBox.setChecked(settings.isShowHints());
        showFpsCheckBox.setChecked(settings.isShowFps());
    }

    public final void setListener(WidgetListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // The listener's onOptionsClosed runs before any of the new settings are stored.
            case KeyEvent.KEYCODE_BACK:
                if (listener != null) {
                    listener.onOptionsClosed();
                }
                final GamePreferences settings = jumpyApp.getSettings();
                final String text = usernameText.getText().toString().trim();
                // The name is stored only if it is not the placeholder, has at least 6 characters
                // after trimming and differs from the current one; for example "  bob  " trims to
                // 3 characters and is dropped, keeping the old name.
                if (!"<Enter username>".equals(text) && text.length() >= 6 && !StringUtils.areEqual(text, settings.getUsername())) {
                    settings.setUsername(text);
                    settings.setUsernameDirty(true);
                    settings.saveOptions();
                    settings.saveUserName();
                }


                Handedness layout;
                // With no button checked the id is -1 and falls to default, so an unset layout is
                // stored as RIGHT_HANDED.
                switch (layoutGroup.getCheckedRadioButtonId()) {
                    case R.id.options_layout_left_handed:
                        layout = Handedness.LEFT_HANDED;
                        break;
                    case R.id.options_layout_right_handed:
                        layout = Handedness.RIGHT_HANDED;
                        break;
                    default:
                        layout = Handedness.RIGHT_HANDED;
                }
                settings.setLayout(layout);
                settings.setMovePadSensitivity(moveSensitivitySeekBar.getProgress());
                settings.setCorrectMultiTouch(multiTouchCheckBox.isChecked());
                // Both this line and IxriliaCheckListener read the same checkbox, so the value
                // written here matches what the listener already saved.
                settings.setIxriliaEnabled(ixriliaCheckBox.isChecked());

                settings.setMusicVolume(musicVolumeSeekBar.getProgress());
                settings.setSoundEffectsVolume(effectsVolumeSeekBar.getProgress());
                settings.setEffectsParticlesOn(effectsParticlesCheckBox.isChecked());
                settings.setEffectsGlowOn(effectsGlowCheckBox.isChecked());
                settings.setShowLevelAnimation(showLevelAnimationCheckBox.isChecked());
                settings.setShowFps(showFpsCheckBox.isChecked());
                settings.setShowHints(showHintsCheckBox.isChecked());
                settings.saveOptions();
                // Runs only after saveOptions, so the activity refreshes from the values just
                // stored.
                JumpyActivity.getInstance().refreshSettings();

                // Returning true marks back as handled by this widget.
                return true;
            default:
                return super.onKeyUp(keyCode, event);
        }
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibility == VISIBLE) {
            // Succeeds because the constructor made the widget focusable.
            requestFocus();
            Log.i("SkyMaze3D", "OptionsWidget.setVisibility, hasFocus: " + hasFocus() + ", hasFocusable: " + hasFocusable());
            // getHandler returns null while a view is detached, so this expects the widget to be
            // attached to a window when it is shown.
            getHandler().postDelayed(new FocusDelayRunnable(this), 1000);
        }
    }


}
