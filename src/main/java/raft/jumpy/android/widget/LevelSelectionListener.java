/*
 * Keeps the level name label and the upgrade notice in step with the gallery's selected item. The
 * notice is visible only for a level flagged needsUpgrade; INVISIBLE keeps its layout space. When
 * nothing is selected, the notice is hidden and the label emptied.
 */
package raft.jumpy.android.widget;

import android.view.View;
import android.widget.AdapterView;

import raft.jumpy.LevelInfo;

final class LevelSelectionListener implements AdapterView.OnItemSelectedListener {
	final SelectLevelWidget widget;

	LevelSelectionListener(SelectLevelWidget widget) {
		this.widget = widget;
	}

	@Override
	public final void onItemSelected(AdapterView adapterView, View view, int i, long id) {
		final LevelInfo info = widget.levels[i];
		widget.levelNameLabel.setText(info.name);
		widget.needUpgradeView.setVisibility(info.needsUpgrade ? View.VISIBLE : View.INVISIBLE);
	}

	@Override
	public final void onNothingSelected(AdapterView adapterView) {
		widget.needUpgradeView.setVisibility(View.INVISIBLE);
		widget.levelNameLabel.setText("");
	}
}
