// A stand-in replacing a Mobile Ads SDK generated provider with a module dependency, written
// from its caller here (TextAppender.memoizeProviderWithDependency).
package com.google.android.gms.internal.ads;

public final class ja0 implements yk1 {
    public final yk1 source;
    public final xd0 dependency;
    public final int id;

    public ja0(yk1 source, xd0 dependency, int id) {
        this.source = source;
        this.dependency = dependency;
        this.id = id;
    }

    @Override
    public Object get() {
        return source.get();
    }
}
