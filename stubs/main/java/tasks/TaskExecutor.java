// A stand-in replacing the work library's task executor type, written from its callers here
// (TaskListener, ConstraintTracker, BroadcastReceiverTracker).
package tasks;

import java.util.concurrent.Executor;

public interface TaskExecutor extends Executor {
}
