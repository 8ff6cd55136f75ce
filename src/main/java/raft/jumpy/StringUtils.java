/*
 * Null-tolerant string helpers.
 */
package raft.jumpy;

public final class StringUtils {

	/** Equality that allows null on either side. */
	public static boolean areEqual(String a, String b) {
		// Two nulls are equal, but null and any string are not.
		return a == null ? b == null : a.equals(b);
	}
}
