// A stand-in replacing the work library's constraint controller (a tracker listener), written
// from its callers here (ConstraintTracker, common.DispatchRunnable).
package controllers;

public interface ConstraintController {
    void onConstraintChanged(Object value);
}
