// A stand-in replacing a Mobile Ads SDK (tag, message) log helper, written from its caller here
// (TextAppender.logConcatenated).
package com.google.android.gms.internal.ads;

import android.util.Log;

public final class rs0 {
    public static void f(String tag, String message) {
        Log.d(tag, message);
    }
}
