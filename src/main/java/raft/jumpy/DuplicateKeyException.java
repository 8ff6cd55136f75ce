/*
 * An unchecked exception, and a subtype of IllegalArgumentException, so handlers of that type also
 * catch it.
 */
package raft.jumpy;

/** A key that is already in a map that refuses to replace it. */
public final class DuplicateKeyException extends IllegalArgumentException {

	public DuplicateKeyException(String message) {
		super(message);
	}
}
