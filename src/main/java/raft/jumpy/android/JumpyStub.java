package raft.jumpy.android;

/**
 * This implementation of the {@link raft.jumpy.GameHooks} interface does
 * nothing.
 */
final class JumpyStub implements raft.jumpy.GameHooks {
	// do nothing
}
