// A stand-in replacing the concurrent-futures library's settable future (the completer's
// delegate, and the work library's worker future), written from its callers here
// (JobCompletionHandler, DispatchTask cases 7 and 8).
package futures;

import java.util.concurrent.CancellationException;

public final class DelegateFuture extends FutureBase {
    private static final class Failure {
        final Throwable cause;

        Failure(Throwable cause) {
            this.cause = cause;
        }
    }

    public boolean set(Object result) {
        if (atomicHelper.compareAndSetValue(this, null, result == null ? NULL_VALUE : result)) {
            complete(this);
            return true;
        }
        return false;
    }

    public boolean setException(Throwable cause) {
        if (atomicHelper.compareAndSetValue(this, null, new Failure(cause))) {
            complete(this);
            return true;
        }
        return false;
    }

    /**
     * Ignores mayInterruptIfRunning; with true, the library's future also calls interruptTask.
     */
    public boolean cancel(boolean mayInterruptIfRunning) {
        return setException(new CancellationException("Future.cancel() was called."));
    }
}
