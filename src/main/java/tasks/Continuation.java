package tasks;

/**
 * A function that is run with a completed {@link Task}.
 */
public interface Continuation {

    /**
     * Called with the completed {@link Task}.
     * @param task the completed Task.
     * @return the result of this Continuation.
     */
    Object then(Task task);
}
