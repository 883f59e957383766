// A stand-in replacing the Mobile Ads SDK's ad web view controller (base URL, listener, height,
// click URL processing), written from its caller here (AdWebViewClient mode 0).
package app.webview;

import android.content.Context;
import android.net.Uri;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.google.android.gms.internal.ads.kb;

import adsclient.RemoteListener;

public final class AdWebViewController {
    public final Context context;
    public final WebView webView;
    public RemoteListener adListener;
    public UrlProcessor urlProcessor;
    private final String baseUrl;

    public AdWebViewController(Context context, WebView webView, String baseUrl) {
        this.context = context;
        this.webView = webView;
        this.baseUrl = baseUrl;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    /** Sets the ad web view's height in pixels. */
    public void updateHeight(int heightPx) {
        ViewGroup.LayoutParams params = webView.getLayoutParams();
        if (params != null) {
            params.height = heightPx;
            webView.setLayoutParams(params);
        }
    }

    /** Rewrites a clicked ad URL before it is opened; here the URL is kept as it is. */
    public static class UrlProcessor {
        public Uri a(Uri uri, Context context, Object view, Object activity) throws kb {
            if (uri == null) {
                throw new kb("No URL to process.");
            }
            return uri;
        }
    }
}
