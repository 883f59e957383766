// A stand-in replacing the work library's delegate-future listener, written from its caller here
// (DispatchTask case 8, id 10): when the delegate worker's future is done, its outcome completes
// the constraint-tracking worker's future, or a retry is set if constraints became unmet.
package androidx.work.impl.workers;

import com.google.common.util.concurrent.ListenableFuture;

import worker.RetryResult;

public final class CallbackTask implements Runnable {
    public final int id;
    public final Object owner;
    public final Object future;

    public CallbackTask(int id, Object owner, Object future) {
        this.id = id;
        this.owner = owner;
        this.future = future;
    }

    @Override
    public void run() {
        ConstraintTrackingWorker worker = (ConstraintTrackingWorker) owner;
        synchronized (worker.mLock) {
            if (worker.mAreConstraintsUnmet) {
                worker.mFuture.set(new RetryResult());
                return;
            }
            try {
                // Copies the result through get(); the library chains the futures with setFuture.
                worker.mFuture.set(((ListenableFuture) future).get());
            } catch (Exception e) {
                worker.mFuture.setException(e);
            }
        }
    }
}
