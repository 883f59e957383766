// A stand-in replacing the listenable future interface of the concurrency library, written from
// its callers here (DispatchTask case 8, androidx.work.impl.workers.CallbackTask).
package concurrent;

import java.util.concurrent.Executor;
import java.util.concurrent.Future;

public interface ListenableFuture extends Future<Object> {
    void addListener(Runnable listener, Executor executor);
}
