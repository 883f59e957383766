package tasks;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

/**
 * Executor that posts its commands to the main looper.
 */
public final class MainThreadExecutor implements Executor {

    /**
     * The handler is bound to the main looper, so every command runs on the main thread in post
     * order.
     */
    public final Handler handler = new Handler(
            Looper.getMainLooper());

    @Override
    public final void execute(Runnable command) {
        // Commands are queued rather than run inline, even when called from the main thread.
        this.handler.post(command);
    }

}
