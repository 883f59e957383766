/*
 * Adapts one of several listener types to the CompleteListener callback. Each constructor records
 * a kind from 0 to 3 together with the executor and listener, and onComplete uses that kind to
 * decide whether to hand work to the executor. Kinds 1 to 3 wrap the task in a DispatchRunnable
 * with a distinct code, while kind 0 posts a NotifyRunnable that reaches back through this
 * object's lock and listener.
 */
package tasks;

import java.util.concurrent.Executor;

import dispatch.DispatchRunnable;

/**
 * Forwards the completion of a {@link Task} to a listener,
 * run on the given executor.
 */
public final class TaskListener implements CompleteListener{

    // selects the listener type and the condition under which it is notified
    public final int kind;

    public final Executor executor;
    public final Object lock = new Object();
    public final Object listener;

    public TaskListener(Executor executor,
                 SuccessListener listener)
    {
        this.kind = 1;
        this.executor = executor;
        this.listener = listener;
    }

    public TaskListener(Executor executor,
                 FailureListener listener)
    {
        this.kind = 2;
        this.executor = executor;
        this.listener = listener;
    }

    public TaskListener(TaskExecutor executor,
                 CompletionHandler listener, int mode)
    {
        this.kind = 3;
        this.executor = executor;
        this.listener = listener;
    }

    public TaskListener(TaskExecutor executor,
                 CompletionHandler listener)
    {
        this.kind = 0;
        this.executor = executor;
        this.listener = listener;
    }

    @Override
    public void onComplete(final Task task) {
        // Filters by kind: 0 acts only on a canceled task, 1 on every completion, 2 only when the
        // task is neither complete nor canceled, and 3 only when isComplete is true.
        switch (kind) {
            case 0:
                if (task.canceled) {
                    // The listener is checked under the lock, but execute is called only after the
                    // lock is released.
                    synchronized (this.lock) {
                        if (this.listener == null) {
                            return;
                        }
                    }
                    this.executor.execute(new NotifyRunnable(this));
                    return;
                }
                return;

            case 1:
                synchronized (this.lock) {
                    if (this.listener == null) {
                        return;
                    }
                }
                this.executor.execute(new DispatchRunnable(23, this, task));
                return;
            case 2:
                if (!task.isComplete() && !task.canceled) {
                    synchronized (this.lock) {
                        if (this.listener == null) {
                            return;
                        }
                    }
                    this.executor.execute(new DispatchRunnable(24, this, task));
                    return;
                }
                return;
            default:
                if (task.isComplete()) {
                    synchronized (this.lock) {
                        if (this.listener == null) {
                            return;
                        }
                    }
                    this.executor.execute(new DispatchRunnable(25, this, task));
                }
        }
    }
}
