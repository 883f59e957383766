/*
 * Routes network callbacks by a fixed type. Type 0 has a NetworkStateTracker re-read and set its
 * state on capability changes and on loss. Type 1 stores the latest capabilities in field k of an
 * mb target under the mb class lock, and clears it on loss. Type 2 sets the o flag of a ju target
 * when a network is available and clears it on loss. Events a type does not handle go to the base
 * callback, except in onLost, where every type other than 0 and 1 takes the ju path.
 */
package app.constraints;

import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

import com.google.android.gms.internal.ads.ju;
import com.google.android.gms.internal.ads.mb;

import logging.WorkLogger;

public final class NetworkStateCallback extends ConnectivityManager.NetworkCallback {
   public final int type;
   public final Object target;

   public NetworkStateCallback(int type, Object target){
      super();
      this.type = type;
      this.target = target;
   }

   @Override
   public final void onAvailable(Network network) {
      switch (type){
         case 2:
            ((ju)target).o.set(true);
            break;
         default:
            super.onAvailable(network);
      }
   }

   @Override
   public final void onCapabilitiesChanged(Network network, NetworkCapabilities networkCapabilities) {
      switch (type){
         case 0:
         WorkLogger.get().log(NetworkStateTracker.TAG, String.format("Network capabilities changed: %s", new Object[]{networkCapabilities}));
         ((NetworkStateTracker)target).setState(((NetworkStateTracker)target).readNetworkState());
         break;
         case 1:
            synchronized (mb.class){
               ((mb)target).k=networkCapabilities;
               // This break leaves the switch, so type 1 never reaches the base call.
               break;
            }
         default:
            super.onCapabilitiesChanged(network, networkCapabilities);
      }
   }

   @Override
   public final void onLost(Network network) {
      switch (type){
         case 0:
            WorkLogger.get().log(NetworkStateTracker.TAG, "Network connection lost");
            ((NetworkStateTracker)target).setState(((NetworkStateTracker)target).readNetworkState());
            break;
         case 1:
            synchronized (mb.class){
               ((mb)target).k=null;
               break;
            }
         default:
            ((ju)target).o.set(false);
      }
   }
}
