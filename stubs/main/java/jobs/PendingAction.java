// A stand-in replacing a deferred action that DispatchTask case 14 runs, written from that caller.
package jobs;

public interface PendingAction {
    void perform();
}
