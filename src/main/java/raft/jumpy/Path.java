/*
 * A time-driven value source: callers advance it through sample and check isRunning.
 */
package raft.jumpy;

/** A value that changes over time. */
public interface Path {
	boolean isRunning();

	/** Advances the path by the time step and returns the sample there. */
	Object sample(float step);
}
