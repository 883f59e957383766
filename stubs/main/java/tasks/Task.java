// A stand-in replacing the play-services task (completion state and its listener queue), written
// from its callers here (tasks/*.java, dispatch.DispatchRunnable). It carries no result value:
// nothing here reads one.
package tasks;

import java.util.ArrayList;

public final class Task {
    public final Object lock = new Object();
    public boolean completed;
    public Exception exception;
    public boolean canceled;
    public final ListenerQueue listenerQueue = new ListenerQueue();

    public Task() {
    }

    public boolean isComplete() {
        synchronized (lock) {
            return completed;
        }
    }

    /** Completes the task with the exception unless it is already complete. */
    public void completeWithException(Exception e) {
        synchronized (lock) {
            if (completed) {
                return;
            }
            completed = true;
            exception = e;
        }
        listenerQueue.flush(this);
    }

    /** Runs the queued completion listeners. */
    public void notifyListeners() {
        listenerQueue.flush(this);
    }

    /** Completion listeners waiting for the task; each runs once. */
    public static final class ListenerQueue {
        private final ArrayList<CompleteListener> listeners = new ArrayList<>();

        public void flush(Task task) {
            ArrayList<CompleteListener> pending;
            synchronized (listeners) {
                pending = new ArrayList<>(listeners);
                listeners.clear();
            }
            for (CompleteListener listener : pending) {
                listener.onComplete(task);
            }
        }
    }
}
