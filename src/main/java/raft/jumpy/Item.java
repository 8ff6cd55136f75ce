/*
 * Describes an entity of kind 2 whose type, fixed in the constructor, sets its vertical band (top
 * and bottom), its footprint half extents, its score value, and whether it is hit by contact or
 * collected on its own. Game and Level read and change visible, index and hits during play.
 */
package raft.jumpy;

public final class Item extends Entity {
	public final int type;
	final float top, bottom, halfWidth, halfHeight;
	public final boolean interactive, autoCollect;
	public final int value;
	
	transient boolean visible;
	
	transient int index, hits = 0;
	
	public Item(int type, short x, short z, short elevation) {
		super(2, x, z, elevation);
		this.type = type;
		
		switch (this.type) {
			case 4:
				top = elevation - .5f;
				// At elevation 3 this gives top 2.5 and bottom 2.75. isBeyondTop tests height < top
				// and isBeyondBottom tests height > bottom.
				bottom = top + .25f;
				halfWidth = .5f;
				halfHeight = .5f;
				interactive = true;
				autoCollect = false;
				value = 30;
				
				break;
				
			// Types 2 and 1 differ only in value. Top equals bottom at elevation - 0.36 and they
			// are not interactive, so the hit searches in Level skip them and only findItemAt
			// finds them.
			case 2: top=elevation-.36f; bottom=elevation-.36f; interactive=false; autoCollect=true;halfWidth=0.1f; halfHeight=0.1f;value=50; break;
				
			case 1: top=elevation-.36f; bottom=elevation-.36f; interactive=false; autoCollect=true; halfWidth=0.1f; halfHeight=0.1f;value=10; break;
				
			default:
				// Any other type is rejected.
				throw new AssertionError();
		}
	}

	@Override
	public final float getTop() {
		return top;
	}

	public final boolean isBeyondBottom(float height) {
		return height > bottom;
	}

	@Override
	public final float getBottom() {
		return bottom;
	}

	public final boolean isBeyondTop(float height) {
		return height < top;
	}

	public final float getHalfWidth() {
		return halfWidth;
	}

	public final float getHalfHeight() {
		return halfHeight;
	}
	
	public final boolean isVisible() {
		return visible;
	}
	
	public final int getIndex() { return index; }
	
	@Override
	public final String toString() {
		return "Item " + type + " (" + x + "," + z + ") @ " + elevation;
	}
}
