package tasks;

/**
 * A listener notified when a {@link Task} has completed.
 */
public interface SuccessListener {

    /**
     * Called with the completed {@link Task}.
     * @param result the completed Task.
     */
    void onSuccess(Task result);

}
