// A stand-in replacing the work library's logger (tag prefixing, debug and error logging), written
// from its callers here (ConstraintTracker, BroadcastReceiverTracker, NetworkStateCallback,
// DispatchTask case 8).
package logging;

import android.util.Log;

public final class WorkLogger {
    private static final WorkLogger INSTANCE = new WorkLogger();

    /** Prefixes the tag with "WM-" and cuts it to the 23 characters a log tag may have. */
    public static String tag(String name) {
        String tag = "WM-" + name;
        return tag.length() > 23 ? tag.substring(0, 23) : tag;
    }

    public static WorkLogger get() {
        return INSTANCE;
    }

    /**
     * Always logs; the library filters by its configured level.
     */
    public void log(String tag, String message, Throwable... causes) {
        if (causes.length > 0) {
            Log.d(tag, message, causes[0]);
        } else {
            Log.d(tag, message);
        }
    }

    public void error(String tag, String message) {
        Log.e(tag, message);
    }
}
