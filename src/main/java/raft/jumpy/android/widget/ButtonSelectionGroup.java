/*
 * Tracks keyboard focus over an ordered list of JButtons. D-pad up and down move one selected
 * index with wraparound, skipping buttons that are not VISIBLE, and center or enter clicks the
 * selected button. Buttons must be added before keys are handled.
 */
package raft.jumpy.android.widget;

import android.view.KeyEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public final class ButtonSelectionGroup {
    /**
     * -1 means nothing is selected, so the first UP wraps to the last button and the first DOWN
     * lands on index 0.
     */
    private int selectedIndex = -1;
    private final List<JButton> buttons = new ArrayList<JButton>();

    public final void clearSelection() {
        selectedIndex = -1;
        for (JButton button : buttons) {
            button.setSelected(false);
        }
    }

    public final void addButton(final JButton button) {
        buttons.add(button);
    }

    public final boolean handleKey(final int keyCode) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_UP:
                do {
                    selectedIndex--;
                    if (selectedIndex < 0) {
                        selectedIndex = buttons.size() - 1;
                    }
                    for (JButton button : buttons) {
                        button.setSelected(false);
                    }
                } while (buttons.get(selectedIndex).getVisibility() != View.VISIBLE);
                // Every button was cleared inside the loop, so only this one ends up selected; for
                // example, with three buttons and index 1 hidden, DOWN from 0 passes 1 and stops
                // at 2.
                buttons.get(selectedIndex).setSelected(true);
                break;

            case KeyEvent.KEYCODE_DPAD_DOWN:
                do {
                    selectedIndex++;
                    if (selectedIndex >= buttons.size()) {
                        selectedIndex = 0;
                    }
                    for (JButton button : buttons) {
                        button.setSelected(false);
                    }
                } while (buttons.get(selectedIndex).getVisibility() != View.VISIBLE);
                buttons.get(selectedIndex).setSelected(true);
                break;

            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                if (selectedIndex != -1) {
                    buttons.get(selectedIndex).performClick();
                }
                break;
        }
        // False for every key, even ones acted on, so the event is never reported as consumed.
        return false;
    }
}
