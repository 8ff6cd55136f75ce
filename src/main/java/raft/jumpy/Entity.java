/*
 * Base class for grid objects, holding the fixed kind, position and elevation shared by tiles and
 * items. Subclasses give the vertical extent through getTop and getBottom.
 */
package raft.jumpy;

/**
 * A tile or an item on the level grid: column x, row z, and the elevation, a depth that grows
 * downward like the vertical axis.
 */
public abstract class Entity {
	/** 1 for a tile, 2 for an item. */
	public final int kind;
	/**
	 * These are shorts, so grid coordinates and elevation stay within -32768 to 32767.
	 */
	public final short x, z, elevation;

	Entity(int kind, short x, short z, short elevation) {
		this.kind = kind;
		this.x = x;
		this.z = z;
		this.elevation = elevation;
	}

	public abstract float getTop();

	public abstract float getBottom();
}
