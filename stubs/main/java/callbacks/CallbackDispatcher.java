// A stand-in replacing the User Messaging Platform's form callback dispatcher, written from its
// caller here (DispatchTask case 17): a failure goes to the app's form-dismissed listener.
package callbacks;

import consent.ConsentError;
import consent.FormCallback;
import ui.ConsentListener;

public final class CallbackDispatcher implements FormCallback {
    public final int id;
    public final ConsentListener listener;

    public CallbackDispatcher(int id, ConsentListener listener) {
        this.id = id;
        this.listener = listener;
    }

    @Override
    public void onFailure(ConsentError.FormError error) {
        listener.onConsentFormDismissed(error);
    }
}
