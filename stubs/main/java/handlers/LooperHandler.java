// A stand-in replacing the play-services looper handler, written from its caller here
// (MainThreadExecutor).
package handlers;

import android.os.Handler;
import android.os.Looper;

public final class LooperHandler extends Handler {
    public LooperHandler(Looper looper) {
        super(looper);
    }
}
