// A stand-in replacing the design library's bottom sheet settling tracker, written from its
// caller here (DispatchTask case 18).
package bottomsheet;

public final class SettlingTracker {
    public boolean settlingPosted;
    public Object behavior;
    public int targetState;

    public SettlingTracker(Object behavior) {
        this.behavior = behavior;
    }

    /** Keeps settling toward the given state. */
    public void continueSettlingToState(int state) {
        // Only records the state; the library also posts a settling runnable.
        this.targetState = state;
    }
}
