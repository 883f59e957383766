// A stand-in replacing the Mobile Ads SDK's ad visibility monitor, written from its caller here
// (BluetoothEventReceiver type 5).
package com.google.android.gms.internal.ads;

public final class hd {
    /** Reason code read when the class is first used. */
    public static int y = 0;

    public int checkCount;
    public int lastReason;

    /** Re-checks visibility for the given reason (3: a screen broadcast arrived). */
    public synchronized void c(int reason) {
        lastReason = reason;
        checkCount++;
    }
}
