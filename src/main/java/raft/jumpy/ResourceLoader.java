/*
 * Opens class-path resources and turns a missing resource into an exception.
 */
package raft.jumpy;

import java.io.InputStream;

/** Opens the game's class-path resources. */
public final class ResourceLoader {

	/** @param path absolute class-path resource path, such as "/levels/levels.list" */
	public static InputStream open(String path) {
		// A leading slash makes the path absolute; without one, it would resolve against this
		// class's package.
		final InputStream in = ResourceLoader.class.getResourceAsStream(path);
		// getResourceAsStream returns null for a missing resource, and this exception keeps that
		// null from reaching callers, who must close the stream they get.
		if (in == null) throw new IllegalArgumentException("resource not found: " + path);
		return in;
	}
}
