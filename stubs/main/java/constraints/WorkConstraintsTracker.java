// A stand-in replacing the work library's constraints tracker for a set of work specs, written
// from its caller here (DispatchTask case 8). No constraint controllers exist here, so every
// tracked work spec has its constraints met.
package constraints;

import android.content.Context;

import model.WorkSpec;
import tasks.TaskExecutor;

import java.util.ArrayList;
import java.util.List;

public final class WorkConstraintsTracker {
    public final Context context;
    public final TaskExecutor taskExecutor;
    public final Object callback;
    private final List<WorkSpec> workSpecs = new ArrayList<>();

    public WorkConstraintsTracker(Context context, TaskExecutor taskExecutor, Object callback) {
        this.context = context;
        this.taskExecutor = taskExecutor;
        this.callback = callback;
    }

    public synchronized void replace(List<WorkSpec> specs) {
        workSpecs.clear();
        workSpecs.addAll(specs);
    }

    public synchronized boolean areAllConstraintsMet(String workSpecId) {
        for (WorkSpec spec : workSpecs) {
            if (spec.id.equals(workSpecId)) {
                return true;
            }
        }
        return false;
    }
}
