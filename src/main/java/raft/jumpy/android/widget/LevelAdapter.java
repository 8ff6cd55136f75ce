/*
 * Feeds SelectLevelWidget's levels array to its Gallery, one GalleryLevelView per entry, reusing a
 * recycled view when it is a GalleryLevelView. Each call reads owner.levels afresh, so the count
 * and items follow whatever array the owner holds at that moment.
 */
package raft.jumpy.android.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

final class LevelAdapter extends BaseAdapter {
	final SelectLevelWidget owner;
	private Context context;

	public LevelAdapter(SelectLevelWidget owner, Context context) {
		this.owner = owner;
		this.context = context;
	}

	@Override
	public final int getCount() {
		return owner.levels.length;
	}

	@Override
	public final Object getItem(int i) {
		return owner.levels[i];
	}

	@Override
	public final long getItemId(int i) {
		return i;
	}

	@Override
	public final View getView(int i, View view, ViewGroup viewGroup) {
		final GalleryLevelView levelView = (view != null && view instanceof GalleryLevelView) ? (GalleryLevelView) view : new GalleryLevelView(context);
		levelView.bindLevel(owner.levels[i]);
		return levelView;
	}
}
