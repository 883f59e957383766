// A stand-in replacing the work library's task executor (a background thread plus a main-thread
// executor), written from its callers here (ConstraintTracker, ConstraintTrackingWorker).
package common;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import tasks.MainThreadExecutor;
import tasks.TaskExecutor;

public final class TaskExecutorImpl implements TaskExecutor {
    public final Executor mainThreadExecutor = new MainThreadExecutor();
    private final ExecutorService background = Executors.newSingleThreadExecutor();

    @Override
    public void execute(Runnable command) {
        background.execute(command);
    }
}
