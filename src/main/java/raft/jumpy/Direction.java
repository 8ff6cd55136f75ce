/*
 * The four facing values; a level names one in its properties and gets NORTH by default.
 */
package raft.jumpy;

/**
 * The view and movement direction. Each step through this order is a quarter turn clockwise seen
 * from above, which CameraController's rotation relies on.
 */
public enum Direction {
	NORTH, EAST, SOUTH, WEST
}
