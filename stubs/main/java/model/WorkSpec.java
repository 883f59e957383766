// A stand-in replacing the work library's work specification (its id), written from its callers
// here (DispatchTask case 8, constraints.WorkConstraintsTracker, workimpl.WorkManagerImpl).
package model;

public final class WorkSpec {
    public final String id;

    public WorkSpec(String id) {
        this.id = id;
    }
}
