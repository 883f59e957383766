/*
 * Shows a long toast with a directory-access error message, using the owner's activity for the
 * application context, and stores it in the shared toast field. It calls Toast.makeText, so it
 * must run on a thread with a Looper, such as the main thread.
 */
package app.listeners;

import static com.ralvalor.arduinobluetooth.BlueToothMainActivity.toast;

import android.widget.Toast;

public final class DirectoryErrorRunnable implements Runnable {
    public final int caseIndex;
    public final ActivityButtonListener owner;

    public DirectoryErrorRunnable(ActivityButtonListener owner, int caseIndex) {
        this.caseIndex = caseIndex;
        this.owner = owner;
    }

    @Override
    public final void run() {
        // Case 0 and the default branch show the same text, so every caseIndex gives the same
        // toast.
        switch (caseIndex) {
            case 0:
                toast = Toast.makeText(this.owner.activity.getApplicationContext(), "unable to create/access lumenworks directory!", Toast.LENGTH_LONG);
                toast.show();
                break;
            default:
                toast = Toast.makeText(this.owner.activity.getApplicationContext(), "unable to create/access lumenworks directory!", Toast.LENGTH_LONG);
                toast.show();
        }
    }
}
