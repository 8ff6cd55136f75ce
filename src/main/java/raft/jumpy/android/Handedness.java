/*
 * Lists the two hand preferences, left and right.
 */
package raft.jumpy.android;

public enum Handedness {

    LEFT_HANDED,
    
    RIGHT_HANDED
}
