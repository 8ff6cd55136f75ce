package raft.jumpy;

/**
 * The type fixes the geometry and value. Type 4 is an interactive pickup worth 30, type 2 an
 * auto-collected exit item worth 50, and type 1 auto-collected worth 10. Any other type fails
 * construction.
 */
public final class Item extends Entity {
	public final int type;
	final float top, bottom, halfWidth, halfHeight;
	public final boolean interactive, autoCollect;
	public final int value;
	
	transient boolean visible;
	
	transient int index, pickupTicks = 0;
	
	public Item(int type, short x, short y, short height) {
		super(2, x, y, height);
		this.type = type;
		
		switch (this.type) {
			case 4:
				top = height - .5f;
				// At height 3 this gives top 2.5 and bottom 2.75. isBeyondTop tests y < top and
				// isBeyondBottom tests y > bottom.
				bottom = top + .25f;
				halfWidth = .5f;
				halfHeight = .5f;
				interactive = true;
				autoCollect = false;
				value = 30;
				
				break;
				
			case 2: top=height-.36f; bottom=height-.36f; interactive=false; autoCollect=true;halfWidth=0.1f; halfHeight=0.1f;value=50; break;
				
			case 1: top=height-.36f; bottom=height-.36f; interactive=false; autoCollect=true; halfWidth=0.1f; halfHeight=0.1f;value=10; break;
				
			default:
				throw new AssertionError();
		}
	}

	@Override
	public final float getTop() {
		return top;
	}

	public final boolean isBeyondBottom(float y) {
		return y > bottom;
	}

	@Override
	public final float getBottom() {
		return bottom;
	}

	public final boolean isBeyondTop(float y) {
		return y < top;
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
