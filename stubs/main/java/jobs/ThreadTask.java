// A stand-in replacing a unit of work that DispatchTask case 13 runs, written from that caller.
package jobs;

public interface ThreadTask {
    void execute();
}
