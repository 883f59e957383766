// A stand-in replacing the work library's constraint-tracking worker (runs a delegate worker only
// while its constraints are met), written from its callers here (DispatchTask case 8,
// CallbackTask).
package androidx.work.impl.workers;

import android.content.Context;
import android.os.Bundle;

import com.google.common.util.concurrent.ListenableFuture;

import common.TaskExecutorImpl;
import futures.DelegateFuture;
import tasks.TaskExecutor;

import java.util.UUID;
import java.util.concurrent.Executor;

public class ConstraintTrackingWorker {
    public static final String TAG = "WM-ConstraintTrkngWrkr";

    public final Context appContext;
    public final Object mWorkerParameters;
    public final Object mLock = new Object();
    public volatile boolean mAreConstraintsUnmet;
    public final DelegateFuture mFuture = new DelegateFuture();
    public Delegate mDelegate;
    private final UUID id;
    private final Bundle inputData;
    private final TaskExecutorImpl taskExecutor = new TaskExecutorImpl();

    public ConstraintTrackingWorker(Context appContext, UUID id, Bundle inputData, Object workerParameters) {
        this.appContext = appContext;
        this.id = id;
        this.inputData = inputData;
        this.mWorkerParameters = workerParameters;
    }

    public Bundle getInputData() {
        return inputData;
    }

    public Factory getWorkerFactory() {
        return new Factory();
    }

    public Context getApplicationContext() {
        return appContext;
    }

    public UUID getId() {
        return id;
    }

    public TaskExecutor getTaskExecutor() {
        return taskExecutor;
    }

    public Executor getBackgroundExecutor() {
        return taskExecutor;
    }

    /** A worker that does the real work. */
    public interface Delegate {
        ListenableFuture startWork();
    }

    /** Creates delegate workers by class name. */
    public static final class Factory {
        /** Instantiates the named class through its (Context, Object) or no-argument constructor; null if that fails. */
        public Delegate createWorkerWithDefaultFallback(Context context, String className, Object parameters) {
            try {
                Class<?> cls = Class.forName(className);
                try {
                    return (Delegate) cls.getConstructor(Context.class, Object.class).newInstance(context, parameters);
                } catch (NoSuchMethodException e) {
                    // The library has no no-argument fallback; it needs the (Context,
                    // WorkerParameters) constructor.
                    return (Delegate) cls.getConstructor().newInstance();
                }
            } catch (ReflectiveOperationException | ClassCastException e) {
                return null;
            }
        }
    }
}
