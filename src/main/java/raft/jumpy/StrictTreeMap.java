/*
 * A TreeMap that fails loudly. get and remove throw NoSuchElementException for an absent key, and
 * put throws DuplicateKeyException instead of replacing an existing value. A stored null value
 * counts as absent. put casts the key to Comparable, so any other kind of key fails with
 * ClassCastException.
 */
package raft.jumpy;

import java.io.Serializable;
import java.util.NoSuchElementException;
import java.util.TreeMap;

public final class StrictTreeMap extends TreeMap implements Serializable {

    public StrictTreeMap() {
    }

    public final Object get(Object key) {
        Object value = super.get(key);
        if (value == null)
            throw new NoSuchElementException((new StringBuilder()).append("'").append(key).append("' not found").toString());
        else
            return value;
    }

    public final Object put(Object key, Object value) {
        Comparable comparable = (Comparable) key;
        if (containsKey(comparable))
            throw new DuplicateKeyException((new StringBuilder()).append("'").append(comparable).append("' for ").append(value.getClass()).toString());
        else
            return super.put(comparable, value);
    }

    public final Object remove(Object key) {
        Object value = super.remove(key);
        if (value == null)
            throw new NoSuchElementException((new StringBuilder()).append("'").append(key).append("' not found").toString());
        else
            return value;
    }
}
