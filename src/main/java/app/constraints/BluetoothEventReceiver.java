/*
 * Handles broadcast intents, with a type fixed at construction choosing what each one does. Type 0
 * passes intents to a BroadcastReceiverTracker. Type 1, and any value not listed as a case,
 * handles Bluetooth discovery, link loss and bonding for a BlueToothMainActivity. Type 2 fans an
 * intent out to the receivers held by a LocalReceiverRegistry, and type 3 records screen state.
 * Types 4 and 5 call into their targets, and type 6 classifies the active network and reports a
 * code through ov0.f. Each branch casts the target without a check, so its class must match the
 * type.
 */
package app.constraints;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import broadcast.LocalReceiverRegistry;

import com.google.android.gms.internal.ads.hd;
import com.google.android.gms.internal.ads.l01;
import com.google.android.gms.internal.ads.nu0;
import com.google.android.gms.internal.ads.ov0;
import com.google.android.gms.internal.ads.zb;
import com.ralvalor.arduinobluetooth.BlueToothMainActivity;

import device.ScreenStateHolder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

public final class BluetoothEventReceiver extends BroadcastReceiver {
   /**
    * Selects the branch of onReceive; any value other than 0 and 2 to 6 takes the Bluetooth
    * branch.
    */
   public final int type;
   /**
    * Cast in onReceive to the class the type expects; a wrong pairing throws ClassCastException
    * once a broadcast reaches that cast.
    */
   public final Object target;

   public BluetoothEventReceiver(int type, Object target){
      super();
      this.type = type;
      this.target = target;
   }

   public BluetoothEventReceiver(int type, Object target, int marker){
      super();
      this.type = type;
      this.target = target;
   }

   @Override
   public final void onReceive(Context ctx, Intent intent) {

      // The default label sits between cases 0 and 2, but as in any switch it is taken only when
      // no case matches.
      switch (type){
         case 0:
            // A null intent is dropped here, so the tracker's onBroadcastReceived is never passed
            // null.
            if(intent != null) {
               ((BroadcastReceiverTracker)target).onBroadcastReceived(intent);
            }
            break;
         default:
            String action = intent.getAction();
            // The three action checks below are separate ifs, not else-ifs; an intent has a single
            // action, so at most one of them runs.
            boolean deviceFound = "android.bluetooth.device.action.FOUND".equals(action);
            if(deviceFound) {
               BluetoothDevice device = (BluetoothDevice)intent.getParcelableExtra("android.bluetooth.device.extra.DEVICE");
               BlueToothMainActivity activity = (BlueToothMainActivity)target;
               String deviceName = device.getName();
               String deviceAddress = device.getAddress();
               // Discovery stops recording once 100 devices are listed, and later finds are
               // dropped. New entries go at index itemCount, which is at most 99 here, so the
               // three arrays need room for 100 entries.
               if(activity.itemCount < 100) {
                  // A missing name is stored as an empty string, so the endsWith test and the
                  // stored names never see null.
                  if(deviceName == null) {
                     deviceName = "";
                  }
                  boolean alreadyListed = false;
                  // A device with a null or empty address is never added.
                  if(deviceAddress != null && deviceAddress.length() > 0) {
                     int index = 0;

                     // Scans every listed entry without stopping at the first match, then adds the
                     // device only if no entry matched.
                     while(true) {
                        int count = activity.itemCount;
                        String[] addresses = activity.foundDeviceAddresses;
                        String[] names = activity.foundDeviceNames;
                        if(index < count) {
                           // Names match by suffix, not equality. A stored "Lamp" matches a new
                           // "Desk Lamp", and a stored empty name matches any name, so only the
                           // address must then agree.
                           if(deviceName.endsWith(names[index]) && deviceAddress.equals(addresses[index])) {
                              alreadyListed = true;
                           }

                           ++index;
                           continue;
                        }

                        if(!alreadyListed) {
                           // Name, address and device share one index across three parallel
                           // arrays; itemCount then grows by one and refreshDeviceList is called.
                           names[count] = deviceName;
                           addresses[count] = deviceAddress;
                           activity.foundDevices[count] = device;
                           activity.itemCount = count + 1;
                           activity.refreshDeviceList();
                        }
                        break;
                     }
                  }
               }
            }

            // The disconnect path runs only while the activity is not closing and bluetoothEnabled
            // and connected are set; dialogShown must also be false.
            if("android.bluetooth.device.action.ACL_DISCONNECTED".equals(action) && !((BlueToothMainActivity)target).isClosing && BlueToothMainActivity.bluetoothEnabled) {
               if(BlueToothMainActivity.connected) {
                  BlueToothMainActivity activity = (BlueToothMainActivity)target;
                  if(!activity.dialogShown) {
                     // Only connectionMode 0 shows the toast and clears connected. In other modes
                     // connected stays true, but the streams and socket are still torn down below.
                     if(BlueToothMainActivity.connectionMode == 0) {
                        Toast toast = Toast.makeText(activity, "Connection Lost!", 0);
                        toast.setGravity(17, 0, 0);
                        toast.show();
                        BlueToothMainActivity.connected = false;
                     }

                     activity.streamsOpen = false;
                     if(activity.socket != null) {
                        // Wait until the reader releases the socket before closing it
                        activity.closeRequested = true;

                        // This loop ends only once another thread resets closeRequested. Interruptions
                        // are ignored and the wait continues.
                        while(activity.closeRequested) {
                           try {
                              Thread.sleep(1L);
                           } catch (InterruptedException e) {
                              ;
                           }
                        }

                        // Runs only after the wait above ends, so the socket is closed once
                        // closeRequested has been reset. A failed close is printed and teardown
                        // goes on.
                        try {
                           activity.socket.close();
                        } catch (IOException e) {
                           e.printStackTrace();
                        }

                        // Cleared even when close threw, so later checks of socket see no
                        // connection.
                        activity.socket = null;

                        try {
                           // Blocks the receiving thread for another 50 ms; an interruption is
                           // printed and the method continues.
                           Thread.sleep(50L);
                        } catch (InterruptedException e) {
                           e.printStackTrace();
                        }
                     }
                  }
               }
            }

            if("android.bluetooth.device.action.BOND_STATE_CHANGED".equals(action)) {
               // Integer.MIN_VALUE is the default when the extra is absent, and it never equals
               // BOND_BONDED, so a missing state is ignored.
               int bondState = intent.getIntExtra("android.bluetooth.device.extra.BOND_STATE", Integer.MIN_VALUE);
               intent.getIntExtra("android.bluetooth.device.extra.PREVIOUS_BOND_STATE", Integer.MIN_VALUE);
               // onDeviceBonded runs before bondingInProgress is
               // cleared.
               if(bondState == BluetoothDevice.BOND_BONDED) {
                  ((BlueToothMainActivity)target).onDeviceBonded();
                  // Cleared only when the bonded state is reached; other bond states leave
                  // bondingInProgress as it is.
                  BlueToothMainActivity.bondingInProgress = false;
               }
            }
            break;
         case 2:
            LocalReceiverRegistry registry = (LocalReceiverRegistry)target;
            // Matching and dispatch both run under the registry's lock, so receivers are called
            // while it is held, and other threads locking the registry wait for them.
            synchronized(registry){
               // Matches are collected first and dispatched only after iteration ends, so a
               // receiver that changes receiverFilters does not disturb the running iterator.
               ArrayList matching = new ArrayList();
               Iterator entries = ((Map)registry.receiverFilters).entrySet().iterator();

               while(true){
                  if(!entries.hasNext()) {

                     int count = matching.size();

                     for(int index = 0; index < count; ++index) {
                        ((BroadcastReceiver)matching.get(index)).onReceive(ctx, intent);
                     }
                     break;
                  }

                  Map.Entry entry = (Map.Entry)entries.next();
                  // Only the action is tested against each filter. Example: a filter listing
                  // actions A and B matches an intent whose action is B, whatever its data or
                  // categories.
                  if(((IntentFilter)entry.getValue()).hasAction(intent.getAction())) {
                     matching.add((BroadcastReceiver)entry.getKey());
                  }
               }
            }
            break;
         case 3:
            // Any action other than these two leaves userPresent unchanged.
            if ("android.intent.action.USER_PRESENT".equals(intent.getAction())) {
               ((ScreenStateHolder) target).userPresent = true;
            } else if ("android.intent.action.SCREEN_OFF".equals(intent.getAction())) {
               ((ScreenStateHolder) target).userPresent = false;
            }
            break;
         case 4:
            zb installReferrerClient = (zb) target;
            Handler handler = zb.v;
            // The intent is not inspected, so every broadcast this receiver gets calls c() on the
            // target.
            installReferrerClient.c();
            break;
         case 5:
            hd stateMonitor = (hd) target;
            int stateCode = hd.y;
            // As in case 4, the intent is ignored and every broadcast calls c(3) on the target.
            stateMonitor.c(3);
            break;
         case 6:
            // If the "connectivity" service comes back null, networkType stays 0.
            ConnectivityManager connectivityManager = (ConnectivityManager) ctx.getSystemService("connectivity");
            // Map the active connection to a network type code
            int networkType = 0;
            if (connectivityManager != null) {
               NetworkInfo activeNetworkInfo = null;
               // A SecurityException from the lookup gives 0, the same code as a missing manager;
               // no active network, or one that is not connected, gives 1.
               boolean lookupDenied = false;
               try {
                  activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
               } catch (SecurityException e) {
                  lookupDenied = true;
               }
               if (lookupDenied) {
                  networkType = 0;
               } else if (activeNetworkInfo == null || !activeNetworkInfo.isConnected()) {
                  networkType = 1;
               } else {
                  // Worked example: type 0 with subtype 13 gives 5, type 0 with subtype 2 gives 3,
                  // type 1 gives 2, and an unlisted type such as 7 gives 8.
                  switch (activeNetworkInfo.getType()) {
                     case 0:
                     case 4:
                     case 5:
                        // Types 0, 4 and 5 share one subtype table; subtype 13 is checked ahead of
                        // the inner switch and gives 5.
                        int subtype = activeNetworkInfo.getSubtype();
                        if (subtype == 13) {
                           networkType = 5;
                           break;
                        }
                        // Subtypes 1 and 2 give 3, and 18 gives 2. Subtypes 3 to 12, 14, 15 and 17
                        // give 4, and any other, such as 16 or 19, gives 6.
                        switch (subtype) {
                           case 1:
                           case 2:
                              networkType = 3;
                              break;
                           case 3:
                           case 4:
                           case 8:
                              networkType = 4;
                              break;
                           case 5:
                              networkType = 4;
                              break;
                           case 6:
                              networkType = 4;
                              break;
                           case 7:
                              networkType = 4;
                              break;
                           case 9:
                              networkType = 4;
                              break;
                           case 10:
                              networkType = 4;
                              break;
                           case 11:
                              networkType = 4;
                              break;
                           case 12:
                              networkType = 4;
                              break;
                           case 14:
                              networkType = 4;
                              break;
                           case 15:
                              networkType = 4;
                              break;
                           case 17:
                              networkType = 4;
                              break;
                           case 18:
                              networkType = 2;
                              break;
                           case 20:
                              // Subtype 20 gives 9 when l01.a is at least 29, and 0 otherwise.
                              if (l01.a >= 29) {
                                 networkType = 9;
                                 break;
                              } else {
                                 networkType = 0;
                                 break;
                              }
                           default:
                              networkType = 6;
                              break;
                        }
                        break;
                     case 1:
                        networkType = 2;
                        break;
                     case 6:
                        networkType = 5;
                        break;
                     case 9:
                        networkType = 7;
                        break;
                     default:
                        networkType = 8;
                        break;
                  }
               }
            }
            // When l01.a is at least 31 and the code is 5, the telephony path below takes over.
            // Each of its exits breaks out of the switch, so the final ov0.f call does not run for
            // it.
            if (l01.a >= 31 && networkType == 5) {
               ov0 networkObserver = (ov0) target;
               TelephonyManager telephonyManager = null;
               try {
                  telephonyManager = (TelephonyManager) ctx.getSystemService("phone");
               } catch (RuntimeException e) {
                  // If fetching the telephony service throws, code 5 is reported as it stands.
                  ov0.f(5, networkObserver);
                  break;
               }
               // Calling getClass on a null manager throws NullPointerException, and this call
               // sits outside both catch blocks.
               telephonyManager.getClass();
               try {
                  nu0 callback = new nu0(networkObserver);
                  // The callback runs on the main executor and is unregistered as soon as
                  // registration returns. On success, this branch itself makes no ov0.f call.
                  telephonyManager.registerTelephonyCallback(ctx.getMainExecutor(), callback);
                  telephonyManager.unregisterTelephonyCallback(callback);
                  break;
               } catch (RuntimeException e) {
                  // A RuntimeException from either call falls back to reporting code 5.
                  ov0.f(5, networkObserver);
                  break;
               }
            }
            // Reached for every result except the telephony path above, and reports the computed
            // code to the target.
            ov0.f(networkType, (ov0) target);

            break;
      }
   }
}
