// A stand-in replacing a Mobile Ads SDK generated provider with two dependencies, written from
// its caller here (TextAppender.memoizeProviderWithDependencies).
package com.google.android.gms.internal.ads;

public final class jt implements yk1 {
    public final yk1 source;
    public final xd0 dependency;
    public final yk1 second;
    public final int id;

    public jt(yk1 source, xd0 dependency, yk1 second, int id) {
        this.source = source;
        this.dependency = dependency;
        this.second = second;
        this.id = id;
    }

    @Override
    public Object get() {
        return source.get();
    }
}
