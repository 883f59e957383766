// A stand-in replacing the Mobile Ads SDK's memoizing provider (creates the value once and keeps
// it), written from its callers here (TextAppender memoize helpers).
package com.google.android.gms.internal.ads;

public final class tk1 implements yk1 {
    private static final Object UNSET = new Object();

    private final yk1 source;
    private volatile Object value = UNSET;

    private tk1(yk1 source) {
        this.source = source;
    }

    /** Wraps the provider so its value is created at most once. */
    public static yk1 b(yk1 provider) {
        if (provider instanceof tk1) {
            return provider;
        }
        return new tk1(provider);
    }

    @Override
    public Object get() {
        Object result = value;
        if (result == UNSET) {
            synchronized (this) {
                result = value;
                if (result == UNSET) {
                    result = source.get();
                    value = result;
                }
            }
        }
        return result;
    }
}
