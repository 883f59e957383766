// A stand-in replacing the User Messaging Platform's consent information, written from its
// callers here (ActivityRunnable task 1 and DispatchTask case 17, which read lock, ready and the
// stored "consent_status"). No consent server stands behind it: an information update completes
// at once and stores status 1, a user who needs no consent form.
package consent;

import android.content.Context;
import android.content.SharedPreferences;

public final class ConsentStore {
    /** Status of a user for whom no consent form is required. */
    public static final int STATUS_NOT_REQUIRED = 1;

    public final Object lock = new Object();
    public boolean ready;
    public final Storage storage;

    public ConsentStore(Context context) {
        this.storage = new Storage(context.getSharedPreferences("consent_info", Context.MODE_PRIVATE));
    }

    /** Updates the consent information (at once: status 1 is stored), then runs onUpdated. */
    public void requestInfoUpdate(Runnable onUpdated) {
        synchronized (lock) {
            storage.preferences.edit().putInt("consent_status", STATUS_NOT_REQUIRED).apply();
            ready = true;
        }
        if (onUpdated != null) {
            onUpdated.run();
        }
    }

    /** Where the consent information is kept. */
    public static final class Storage {
        public final SharedPreferences preferences;

        Storage(SharedPreferences preferences) {
            this.preferences = preferences;
        }
    }
}
