// A stand-in replacing the play-services task callbacks that run on the listener's executor,
// written from its callers here (CompletionHandler ids 21/22, TaskListener ids 23/24/25).
package dispatch;

import tasks.CompletionHandler;
import tasks.FailureListener;
import tasks.SuccessListener;
import tasks.Task;
import tasks.TaskListener;

public final class DispatchRunnable implements Runnable {
    public final int id;
    public final Object owner;
    public final Task task;

    public DispatchRunnable(int id, Object owner, Task task) {
        this.id = id;
        this.owner = owner;
        this.task = task;
    }

    @Override
    public void run() {
        switch (id) {
            case 21:
            case 22: {
                // Runs the continuation; its failure, or the source's failure, fails the next task,
                // otherwise the next task completes.
                CompletionHandler handler = (CompletionHandler) owner;
                Task next = handler.task;
                if (task.exception != null) {
                    next.completeWithException(task.exception);
                    return;
                }
                try {
                    handler.continuation.then(task);
                } catch (RuntimeException e) {
                    next.completeWithException(e);
                    return;
                }
                completeNormally(next);
                return;
            }
            case 23:
                ((SuccessListener) listenerOf()).onSuccess(task);
                return;
            case 24:
                ((FailureListener) listenerOf()).onFailure(task.exception);
                return;
            default:
                // A success listener of a continuation: the continuation's task completes.
                completeNormally(((CompletionHandler) listenerOf()).task);
        }
    }

    private static void completeNormally(Task next) {
        synchronized (next.lock) {
            if (next.completed) {
                return;
            }
            next.completed = true;
        }
        next.notifyListeners();
    }

    private Object listenerOf() {
        TaskListener taskListener = (TaskListener) owner;
        synchronized (taskListener.lock) {
            return taskListener.listener;
        }
    }
}
