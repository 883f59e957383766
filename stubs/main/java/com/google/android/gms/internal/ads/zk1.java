// A stand-in replacing the Mobile Ads SDK's dependency factory type (a provider), written from
// its callers here (TextAppender memoize helpers).
package com.google.android.gms.internal.ads;

public interface zk1 extends yk1 {
}
