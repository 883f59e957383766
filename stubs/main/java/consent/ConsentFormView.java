// A stand-in replacing the User Messaging Platform's consent form web view, written from its
// callers here (DispatchTask cases 16 and 17). There is no form page to show, so a load fails at
// once through the pending callback.
package consent;

import callbacks.CallbackDispatcher;

import java.util.concurrent.atomic.AtomicReference;

public final class ConsentFormView {
    public final AtomicReference<Object> pendingCallback = new AtomicReference<>();

    public void load(ConsentForm form, CallbackDispatcher callback) {
        pendingCallback.set(callback);
        FormCallback pending = (FormCallback) pendingCallback.getAndSet(null);
        if (pending != null) {
            pending.onFailure(new ConsentError("No consent form page is available.", 1).toFormError());
        }
    }
}
