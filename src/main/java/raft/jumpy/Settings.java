package raft.jumpy;

import com.selnorex.engine.RGBColor;

public final class Settings {
	/**
	 * Computed once at class load. Each scaled value is ten times its base bound.
	 */
	public static final float
		minBound = BoundsMath.compute(-1.5f)[1],
		minBoundScaled = minBound * 10f,
		maxBound = BoundsMath.compute(-5.5f)[1],
		maxBoundScaled = maxBound * 10f;		
	public static final RGBColor
		originPoint = new RGBColor(0, 0, 0),
		elevatedPoint = new RGBColor(0, 0, 50);
	public static boolean soundEnabled = true;
	public static Quality difficulty = Quality.LOW;	
}
