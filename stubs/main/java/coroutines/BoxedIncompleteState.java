// A stand-in replacing the coroutines library's box around an incomplete state (a completed
// job's value that is itself such a state), written from its caller here (JobCompletionHandler).
package coroutines;

public final class BoxedIncompleteState {
    public final IncompleteState state;

    public BoxedIncompleteState(IncompleteState state) {
        this.state = state;
    }
}
