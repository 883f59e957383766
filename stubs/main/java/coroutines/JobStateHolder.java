// A stand-in replacing the coroutines library's job (its current state), written from its caller
// here (JobCompletionHandler).
package coroutines;

public class JobStateHolder implements JobHandle {
    private volatile Object state;

    public JobStateHolder(Object initialState) {
        this.state = initialState;
    }

    public Object currentState() {
        return state;
    }
}
