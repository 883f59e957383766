// A stand-in replacing the work library's logger, written from its caller here (DispatchTask
// case 8).
package worker;

import android.util.Log;

public final class Logger {
    private static final Logger INSTANCE = new Logger();

    public static Logger get() {
        return INSTANCE;
    }

    public void error(String tag, String message) {
        Log.e(tag, message);
    }

    public void debug(String tag, String message) {
        Log.d(tag, message);
    }

    public void debug(String tag, String message, Throwable cause) {
        Log.d(tag, message, cause);
    }
}
