// A stand-in replacing the media player's network type observer, written from its callers here
// (BluetoothEventReceiver type 6, nu0).
package com.google.android.gms.internal.ads;

public final class ov0 {
    /** Last reported network type code (0 unknown ... 9 5G standalone, 10 5G non-standalone). */
    public int networkType;

    public static void f(int networkType, ov0 observer) {
        synchronized (observer) {
            observer.networkType = networkType;
        }
    }
}
