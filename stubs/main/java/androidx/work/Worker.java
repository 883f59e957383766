// A stand-in replacing the work library's Worker (its result future and doWork), written from its
// caller here (DispatchTask case 7).
package androidx.work;

import futures.DelegateFuture;

public abstract class Worker {
    public final DelegateFuture mFuture = new DelegateFuture();

    /** Does the work on a background thread and returns its result. */
    public abstract Object doWork();
}
