// A stand-in replacing the Mobile Ads SDK's client-side logger, written from its callers here
// (DispatchTask, AdWebViewClient, ActivityRunnable).
package com.google.android.gms.internal.ads;

import android.util.Log;

public final class uu {
    public static final String TAG = "Ads";

    /** Warning. */
    public static void g(String message) {
        Log.w(TAG, message);
    }

    /** Warning with its cause. */
    public static void h(String message, Throwable cause) {
        Log.w(TAG, message, cause);
    }

    /** Error with its cause. */
    public static void i(String message, Throwable cause) {
        Log.e(TAG, message, cause);
    }
}
