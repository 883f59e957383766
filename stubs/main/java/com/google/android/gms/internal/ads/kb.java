// A stand-in replacing the Mobile Ads SDK's ad-data processing exception, written from its
// callers here (AdWebViewClient, AdWebViewController).
package com.google.android.gms.internal.ads;

public final class kb extends Exception {
    public kb(String message) {
        super(message);
    }
}
