// A stand-in replacing the Mobile Ads SDK's network capabilities cache, written from its caller
// here (NetworkStateCallback type 1, which writes k under the mb.class lock).
package com.google.android.gms.internal.ads;

import android.net.NetworkCapabilities;

public final class mb {
    public NetworkCapabilities k;
}
