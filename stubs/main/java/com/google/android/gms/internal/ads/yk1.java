// A stand-in replacing the Mobile Ads SDK's dependency provider type, written from its callers
// here (TextAppender memoize helpers).
package com.google.android.gms.internal.ads;

public interface yk1 {
    Object get();
}
