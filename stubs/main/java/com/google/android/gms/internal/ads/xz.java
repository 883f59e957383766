// A stand-in replacing a Mobile Ads SDK generated provider (one class serving several ids),
// written from its callers here (TextAppender memoize helpers).
package com.google.android.gms.internal.ads;

public final class xz implements yk1 {
    public final yk1 source;
    public final int id;

    public xz(yk1 source, int id) {
        this.source = source;
        this.id = id;
    }

    @Override
    public Object get() {
        return source.get();
    }
}
