/*
 * Factories for ScalarPath: a fall from rest, a slowing rise from a given velocity, and a move
 * over a given distance and time that ends at rest.
 */
package raft.jumpy;

/**
 * Builds the ball's vertical paths. Values grow downward, so an upward velocity or end value is
 * negative.
 */
public final class ScalarPaths {

	/** An endless path from rest under the acceleration: a fall. */
	public static ScalarPath create(float acceleration) {
		// Only this factory passes true and a zero duration, which is the endless case.
		return new ScalarPath(0f, 0f, acceleration, 0f, true, (byte) 0);
	}

	/** A path from the velocity up to where the acceleration stops it. */
	public static ScalarPath create(float velocity, float acceleration) {
		// Velocity and acceleration need opposite signs for a positive duration. For example,
		// velocity -10 and acceleration 10 give duration 1 and a first argument of -10*1/2 = -5,
		// the distance risen.
		final float duration = -velocity / acceleration;
		return new ScalarPath(velocity * duration / 2f, velocity, acceleration, duration, false, (byte) 0);
	}

	/** A path covering end in the duration and coming to rest there. */
	public static ScalarPath createAccelerating(float end, float duration) {
		// For example, end -5 over duration 1 gives velocity -10 and acceleration 10, the same
		// rise as create(-10, 10).
		return new ScalarPath(end, 2f * end / duration, -2f * end / (duration * duration), duration, false, (byte) 0);
	}
}
