/*
 * Mutable rectangle with public fields, changed in place by set, setLocation, scale and grow
 * rather than copied.
 */
package raft.jumpy.android.graphics;

/**
 * A rectangle in screen pixels: x, y is its top-left corner.
 */
public final class Rect {
	public int x, y, width, height;

	public Rect() {
	}

	public Rect(int x, int y, int width, int height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	public void set(Rect other) {
		x = other.x;
		y = other.y;
		width = other.width;
		height = other.height;
	}

	public void setLocation(int x, int y) {
		this.x = x;
		this.y = y;
	}

	/**
	 * Scales the size; the corner stays where it is.
	 */
	public void scale(float factor) {
		// The cast truncates: width 10 scaled by 1.55 becomes 15.
		width = (int) (width * factor);
		height = (int) (height * factor);
	}

	/**
	 * Grows the rectangle by the margin on every side.
	 */
	public void grow(int margin) {
		// A margin of 2 moves the corner by -2 and widens by 4; a negative margin shrinks it.
		x -= margin;
		y -= margin;
		width += 2 * margin;
		height += 2 * margin;
	}

	/**
	 * The right and bottom edges lie outside.
	 */
	public boolean contains(int px, int py) {
		// With a width or height of 0 no point is inside.
		return px >= x && py >= y && px < x + width && py < y + height;
	}
}
