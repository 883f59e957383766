// A stand-in replacing the Mobile Ads SDK's client utility (density-independent pixels to
// pixels), written from its callers here (AdWebViewClient, adsclient.AdsConfig).
package com.google.android.gms.internal.ads;

import android.content.Context;

public final class qu {
    /** Converts dp to pixels for the context's display, rounded to the nearest pixel. */
    public static int l(Context context, int dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return Math.round(dp * density);
    }
}
