package tasks;

/**
 * The source of a {@link Task}.
 */
public final class TaskCompletionSource {

    /**
     * The Task of this source.
     */
    public final Task task = new Task();

    /**
     * Completes the associated {@link Task} with the given exception,
     * unless it has already been completed.
     * @param e the Exception with which to complete the associated Task.
     *
     * @throws NullPointerException if the specified Exception is {@code null}.
     */
    public void setException(Exception e) {
        // The null check comes before taking the lock, so a null exception never marks the task
        // completed.
        Task task = this.task;
        if (e == null) {
            throw new NullPointerException("Exception must not be null");
        }
        synchronized (task.lock) {
            if (task.completed) {
                return;
            }
            task.completed = true;
            task.exception = e;
        }
        // Listeners are flushed outside the lock so callbacks can touch the task without holding
        // it; only the first completion reaches this line.
        task.listenerQueue.flush(task);
    }

}
