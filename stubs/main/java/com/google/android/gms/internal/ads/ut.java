// A stand-in replacing a Mobile Ads SDK generated provider over two providers, written from its
// caller here (TextAppender.memoizeProviderPair).
package com.google.android.gms.internal.ads;

public final class ut implements yk1 {
    public final yk1 source;
    public final yk1 second;
    public final int id;

    public ut(yk1 source, yk1 second, int id) {
        this.source = source;
        this.second = second;
        this.id = id;
    }

    @Override
    public Object get() {
        return source.get();
    }
}
