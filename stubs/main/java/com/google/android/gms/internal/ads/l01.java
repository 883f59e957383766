// A stand-in replacing the media player utility's platform SDK level, written from its caller
// here (BluetoothEventReceiver type 6).
package com.google.android.gms.internal.ads;

import android.os.Build;

public final class l01 {
    public static final int a = Build.VERSION.SDK_INT;
}
