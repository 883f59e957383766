// A stand-in replacing a queued unit of work that DispatchTask case 12 runs, written from that
// caller.
package tasks;

public interface QueuedTask {
    void process();
}
