/*
 * Ties a constraint tracker's start and stop to registering and unregistering a type-0
 * BluetoothEventReceiver, which forwards each non-null broadcast to onBroadcastReceived.
 */
package app.constraints;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import logging.WorkLogger;

import tasks.TaskExecutor;

public abstract class BroadcastReceiverTracker extends ConstraintTracker {

   public static final String TAG = WorkLogger.tag("BrdcstRcvrCnstrntTrckr");
   public final BluetoothEventReceiver receiver=new BluetoothEventReceiver(0,this);


   public BroadcastReceiverTracker(Context ctx, TaskExecutor taskExec) {
      super(ctx, taskExec);
   }

   @Override
   public final void startTracking() {
      WorkLogger.get().log(TAG, String.format("%s: registering receiver", new Object[]{this.getClass().getSimpleName()}), new Throwable[0]);
      // createIntentFilter is called on every start, and the receiver is registered on the
      // application context held by ConstraintTracker.
      this.appContext.registerReceiver(this.receiver, this.createIntentFilter());
   }

   @Override
   public final void stopTracking() {
      WorkLogger.get().log(TAG, String.format("%s: unregistering receiver", new Object[]{this.getClass().getSimpleName()}), new Throwable[0]);
      // Android throws IllegalArgumentException when the receiver is not currently registered, so
      // a stop must follow a start.
      this.appContext.unregisterReceiver(this.receiver);
   }

   public abstract IntentFilter createIntentFilter();

   public abstract void onBroadcastReceived(Intent intent);
}
