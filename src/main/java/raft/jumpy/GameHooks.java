package raft.jumpy;

/** Hooks a build of the game may implement; it declares none. */
public interface GameHooks {
}
