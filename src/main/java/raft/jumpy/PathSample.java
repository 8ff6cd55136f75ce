/*
 * A mutable holder for one float value of a path.
 */
package raft.jumpy;

/** One scalar sample of a path. */
public final class PathSample {
	public float value;
}
