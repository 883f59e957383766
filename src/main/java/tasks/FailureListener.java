package tasks;

/**
 * A listener notified with the exception of a {@link Task}.
 */
public interface FailureListener {

    /**
     * Called with the exception of a {@link Task}.
     * @param e the exception of the Task.
     */
    void onFailure(Exception e);
}
