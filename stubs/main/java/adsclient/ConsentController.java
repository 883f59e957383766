// A stand-in replacing the User Messaging Platform's consent wall controller, written from its
// caller here (AdWebViewClient mode 1). With no consent server, a consent:// URL is only logged.
package adsclient;

import android.util.Log;

import consent.CallbackHolder;

public final class ConsentController {
    public final Object callbackHolder = new CallbackHolder();

    public void handleConsentUrl(String url) {
        Log.d("UserMessagingPlatform", "Consent URL: " + url);
    }
}
