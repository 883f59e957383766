// A stand-in replacing the coroutines library's exceptional completion state, written from its
// caller here (JobCompletionHandler).
package coroutines;

public final class FailedState {
    public final Throwable cause;

    public FailedState(Throwable cause) {
        this.cause = cause;
    }
}
