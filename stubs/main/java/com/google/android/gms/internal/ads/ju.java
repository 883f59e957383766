// A stand-in replacing the Mobile Ads SDK's app state holder (network-available flag), written
// from its caller here (NetworkStateCallback type 2).
package com.google.android.gms.internal.ads;

import java.util.concurrent.atomic.AtomicBoolean;

public final class ju {
    public final AtomicBoolean o = new AtomicBoolean(false);
}
