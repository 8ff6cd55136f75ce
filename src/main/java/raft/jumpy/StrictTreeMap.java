package raft.jumpy;

import java.io.Serializable;
import java.util.NoSuchElementException;
import java.util.TreeMap;

/**
 * get and remove throw for a missing key, and also for a key mapped to null, instead of returning
 * null. put refuses an existing key rather than replacing it, so it always returns null. Keys must
 * be Comparable.
 */
public final class StrictTreeMap extends TreeMap implements Serializable {

    public StrictTreeMap() {
    }

    public final Object get(Object obj) {
        Object obj1 = super.get(obj);
        if (obj1 == null)
            throw new NoSuchElementException((new StringBuilder()).append("'").append(obj).append("' not found").toString());
        else
            return obj1;
    }

    public final Object put(Object obj, Object obj1) {
        Comparable comparable = (Comparable) obj;
        if (containsKey(comparable))
            throw new DuplicateKeyException((new StringBuilder()).append("'").append(comparable).append("' for ").append(obj1.getClass()).toString());
        else
            return super.put(comparable, obj1);
    }

    public final Object remove(Object obj) {
        Object obj1 = super.remove(obj);
        if (obj1 == null)
            throw new NoSuchElementException((new StringBuilder()).append("'").append(obj).append("' not found").toString());
        else
            return obj1;
    }
}
