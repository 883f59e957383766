package tasks;

import java.util.concurrent.Executor;

import dispatch.DispatchRunnable;

/**
 * A single handler able to relay completion from another
 * task to a continuation task.
 */
public final class CompletionHandler implements CompleteListener, ResultListener, FailureListener{

    public final Executor executor;
    public final Continuation continuation;
    public final Task task;
    // selects the action dispatched when the source task completes
    public final int mode;


    /**
     * The mode picks which dispatch code onComplete posts: 0 selects 21, any other value selects
     * 22.
     */
    public CompletionHandler(Executor executor, Continuation continuation, Task task,
                      int mode) {
        this.mode = mode;
        this.executor = executor;
        this.continuation = continuation;
        this.task = task;
    }

    @Override
    public void onComplete(final Task task) {
        // Completion itself is not handled here; it is posted to the executor so the continuation
        // runs on that executor's thread.
        switch (mode) {
            case 0:
                this.executor.execute(new DispatchRunnable(21, this, task));
                return;
            default:
                this.executor.execute(new DispatchRunnable(22, this, task));
        }
    }

    @Override
    public void onFailure(Exception exception) {
        // A failure of the source task is passed straight to the continuation task without running
        // the continuation.
        this.task.completeWithException(exception);
    }

}
