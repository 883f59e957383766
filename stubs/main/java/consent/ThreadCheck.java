// A stand-in replacing the User Messaging Platform's main-thread check, written from its caller
// here (DispatchTask case 17).
package consent;

import android.os.Looper;

public final class ThreadCheck {
    public static void checkMainThread() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("Must be called from the main thread.");
        }
    }
}
