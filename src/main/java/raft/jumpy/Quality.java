/*
 * Two quality levels, the lowest first.
 */
package raft.jumpy;

/** Rendering quality level. */
public enum Quality {
	LOW, MEDIUM
}
