package raft.jumpy.android;

/**
 * This implementation of the {@link raft.jumpy.GameHooks} interface does
 * nothing.
 */
final class NoGameHooks implements raft.jumpy.GameHooks {
	// do nothing
}
