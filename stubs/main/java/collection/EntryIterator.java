// A stand-in replacing the architecture-core library's map entry iterator, written from its
// caller here (DispatchTask case 6).
package collection;

import java.util.Iterator;
import java.util.Map;

public final class EntryIterator implements Iterator<Map.Entry<Object, Object>> {
    private final Iterator<Map.Entry<Object, Object>> entries;

    EntryIterator(Iterator<Map.Entry<Object, Object>> entries) {
        this.entries = entries;
    }

    @Override
    public boolean hasNext() {
        return entries.hasNext();
    }

    @Override
    public Map.Entry<Object, Object> next() {
        return entries.next();
    }
}
