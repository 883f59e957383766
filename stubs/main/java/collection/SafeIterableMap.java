// A stand-in replacing the architecture-core library's iterable map, written from its caller
// here (DispatchTask case 6, which also locks on it).
package collection;

import java.util.LinkedHashMap;

public final class SafeIterableMap {
    private final LinkedHashMap<Object, Object> map = new LinkedHashMap<>();

    /**
     * Nothing adds entries here, so this iterator is always empty.
     */
    public EntryIterator iterator() {
        return new EntryIterator(map.entrySet().iterator());
    }
}
