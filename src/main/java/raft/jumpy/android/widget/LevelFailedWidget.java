/*
 * Level failed screen that inflates the level_failed layout and wires retry and main menu buttons
 * to listener objects holding this widget. Both buttons are registered with a
 * ButtonSelectionGroup, retry first. Back reports action 1006 to the optional WidgetListener and
 * is consumed, while other keys go to the navigator before the default handling. Showing the
 * widget replays the button group's layout animation and clears the selection.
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

public class LevelFailedWidget extends LinearLayout {
    
    /**
     * Holds the button navigator.
     */
    private final ButtonSelectionGroup buttonNavigator = new ButtonSelectionGroup();
    
    /**
     * Created while fields initialise, before the constructor body runs, so they are ready to
     * attach once the layout is inflated.
     */
    private final OnClickListener retryListener = new LevelFailedRetryListener(this);
    private final OnClickListener mainMenuListener = new LevelFailedMenuListener(this);
    
    private final ViewGroup buttonGroup;
    
    WidgetListener listener;
    
    public LevelFailedWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        
        LayoutInflater.from(context).inflate(R.layout.level_failed, this, true);
        
        buttonGroup = (LinearLayout) findViewById(R.id.failed_button_group);
        
        findViewById(R.id.failed_retry_button).setOnClickListener(retryListener);
        findViewById(R.id.failed_main_menu_button).setOnClickListener(mainMenuListener);
        // Both views must be JButtons or the casts throw; registration order is retry, then main
        // menu.
        buttonNavigator.addButton((JButton) findViewById(R.id.failed_retry_button));
        buttonNavigator.addButton((JButton) findViewById(R.id.failed_main_menu_button));
    }
    
    public final void setListener(WidgetListener listener) {
        this.listener = listener;
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        
        switch (keyCode) {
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
        
        // Only VISIBLE triggers this; GONE and INVISIBLE just defer to the base class.
        if (visibility == VISIBLE) {
            buttonGroup.startLayoutAnimation();
            buttonNavigator.clearSelection();
        }
    }
}
