// A stand-in replacing the app's consent-form-dismissed listener, written from its caller here
// (DispatchTask case 17): it logs why the form closed or could not be shown.
package ui;

import android.util.Log;

import consent.ConsentError;

public final class ConsentListener {
    public ConsentListener() {
    }

    public void onConsentFormDismissed(ConsentError.FormError error) {
        if (error != null) {
            Log.w("Consent", error.errorCode + ": " + error.message);
        }
    }
}
