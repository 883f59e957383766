// A stand-in replacing the concurrent-futures library's resolvable future base (value slot,
// null marker, atomic setter, completion), written from its callers here (JobCompletionHandler,
// futures.DelegateFuture).
package futures;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public abstract class FutureBase {
    /** Stored in place of a null result, because null in the slot means "not yet set". */
    public static final Object NULL_VALUE = new Object();
    public static final AtomicHelper atomicHelper = new AtomicHelper();

    volatile Object value;

    /** Wakes every thread waiting on the future. */
    public static void complete(FutureBase future) {
        synchronized (future) {
            future.notifyAll();
        }
    }

    /** Compares and sets the value slot atomically. */
    public static final class AtomicHelper {
        private static final AtomicReferenceFieldUpdater<FutureBase, Object> VALUE =
                AtomicReferenceFieldUpdater.newUpdater(FutureBase.class, Object.class, "value");

        public boolean compareAndSetValue(FutureBase future, Object expect, Object update) {
            return VALUE.compareAndSet(future, expect, update);
        }
    }
}
