// A stand-in replacing the work library's constraint-change notification runnable, written from
// its caller here (ConstraintTracker.setState, id 8): every listener of the snapshot gets the
// tracker's current value.
package common;

import app.constraints.ConstraintTracker;
import controllers.ConstraintController;

import java.util.ArrayList;

public final class DispatchRunnable implements Runnable {
    public final int id;
    public final Object owner;
    public final ArrayList listeners;

    public DispatchRunnable(int id, Object owner, ArrayList listeners) {
        this.id = id;
        this.owner = owner;
        this.listeners = listeners;
    }

    @Override
    public void run() {
        Object value = ((ConstraintTracker) owner).currentValue;
        for (Object listener : listeners) {
            ((ConstraintController) listener).onConstraintChanged(value);
        }
    }
}
