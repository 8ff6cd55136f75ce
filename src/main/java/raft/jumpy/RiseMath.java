/*
 * A kinematics helper for rises against a gravity of 10.
 */
package raft.jumpy;

/** Rise maths under the normal gravity of 10. */
public final class RiseMath {

	/** {launch speed, rise time} of a rise by the height's size that comes to rest at its top. */
	public static float[] compute(float height) {
		// Follows h = g t^2 / 2. For example, height 5 gives time 1 and speed 10, and -5 gives the
		// same because of the absolute value.
		final float time = (float) Math.sqrt(2f * Math.abs(height) / 10f);
		return new float[] { 10f * time, time };
	}
}
