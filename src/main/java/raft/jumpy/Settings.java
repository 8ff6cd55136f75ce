package raft.jumpy;

import com.selnorex.engine.RGBColor;

public final class Settings {
	/**
	 * Computed once at class load: the rise times of a jump by 1.5 and of a launch by 5.5. Each
	 * speed is ten times its rise time.
	 */
	public static final float
		jumpRiseTime = RiseMath.compute(-1.5f)[1],
		jumpSpeed = jumpRiseTime * 10f,
		launchRiseTime = RiseMath.compute(-5.5f)[1],
		launchSpeed = launchRiseTime * 10f;		
	public static final RGBColor
		black = new RGBColor(0, 0, 0),
		darkBlue = new RGBColor(0, 0, 50);
	public static boolean showLevelAnimation = true;
	public static Quality quality = Quality.LOW;	
}
