// A stand-in replacing the Mobile Ads SDK's client singleton (its utility), written from its
// caller here (AdWebViewClient mode 0).
package adsclient;

import com.google.android.gms.internal.ads.qu;

public final class AdsConfig {
    public static final AdsConfig instance = new AdsConfig();

    public final qu util = new qu();
}
