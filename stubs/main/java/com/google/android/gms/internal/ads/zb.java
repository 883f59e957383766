// A stand-in replacing the Mobile Ads SDK's view attach/visibility monitor with its main-thread
// handler, written from its caller here (BluetoothEventReceiver type 4).
package com.google.android.gms.internal.ads;

import android.os.Handler;
import android.os.Looper;

public final class zb {
    public static final Handler v = new Handler(Looper.getMainLooper());

    public int checkCount;

    /** Re-checks the monitored view. */
    public synchronized void c() {
        checkCount++;
    }
}
