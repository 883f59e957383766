package tasks;

/**
 * Calls {@link Task#notifyListeners()} on the task of the owner's
 * {@link CompletionHandler}, if the owner still has one.
 */
public final class NotifyRunnable implements Runnable {

    public final TaskListener owner;

    public NotifyRunnable(TaskListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // The owner's lock is held while notifying, so this matches the null check TaskListener
        // makes under the same lock.
        synchronized (this.owner.lock) {
            if (this.owner.listener != null) {
                ((CompletionHandler) this.owner.listener).task.notifyListeners();
            }
        }
    }
}
