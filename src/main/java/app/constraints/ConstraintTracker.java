/*
 * Holds a tracked value and a set of listeners under one lock. When setState changes the value, it
 * hands a copy of the listener set to the main-thread executor for dispatch.
 */
package app.constraints;

import android.content.Context;

import common.DispatchRunnable;
import common.TaskExecutorImpl;

import controllers.ConstraintController;

import java.util.ArrayList;
import java.util.LinkedHashSet;

import logging.WorkLogger;

import tasks.TaskExecutor;

public abstract class ConstraintTracker {

   public static final String TAG = WorkLogger.tag("ConstraintTracker");
   public final Context appContext;
   public final TaskExecutor taskExecutor;
   public final Object lock;
   public final LinkedHashSet listeners;
   public Object currentValue;


   public ConstraintTracker(Context ctx, TaskExecutor taskExec) {
      this.lock = new Object();
      this.appContext = ctx.getApplicationContext();
      this.taskExecutor = taskExec;
      this.listeners = new LinkedHashSet();
   }

   public final void removeListener(ConstraintController listener) {
      synchronized(this.lock){
         // Tracking stops only when the removed listener was present and the set is now empty;
         // removing an unknown listener changes nothing.
         if(this.listeners.remove(listener) && this.listeners.isEmpty()) {
            this.stopTracking();
         }
         return;
      }
   }

   public abstract Object getCurrentValue();

   public final void setState(Object state) {
      synchronized(this.lock){
         // Passing the same reference or an equal value does nothing, so setting Boolean.TRUE
         // twice notifies once. Null to null is skipped, but a change from non-null to null is
         // stored and notified.
         if(this.currentValue != state) {
            Object previous = this.currentValue;
            if(previous == null || !previous.equals(state)) {
               this.currentValue = state;
               // Notify a snapshot of the listeners through the task executor
               ArrayList snapshot = new ArrayList(this.listeners);
               TaskExecutorImpl executorImpl = (TaskExecutorImpl)this.taskExecutor;
               // taskExecutor must be a TaskExecutorImpl, or this cast throws ClassCastException.
               executorImpl.mainThreadExecutor.execute(new DispatchRunnable(8, this, snapshot));
            }
         }
      }
   }

   public abstract void startTracking();

   public abstract void stopTracking();
}
