// A stand-in replacing the User Messaging Platform's holder of a pending result callback, written
// from its caller here (AdWebViewClient mode 1).
package consent;

import java.util.concurrent.atomic.AtomicReference;

public final class CallbackHolder {
    public final AtomicReference<Object> pendingCallback = new AtomicReference<>();
}
