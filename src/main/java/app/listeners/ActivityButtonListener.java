package app.listeners;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.ralvalor.arduinobluetooth.BlueToothMainActivity;

import java.io.File;

/**
 * The Copy (mode 3) and Save (mode 4) buttons of the code dialog; both act on the code that the
 * Generate button last wrote into statusText.
 */
public final class ActivityButtonListener implements View.OnClickListener {
    /**
     * The screen whose UI thread runs the directory error messages; a save also starts its worker.
     */
    public final BlueToothMainActivity activity;
    /**
     * 3 copies the code, 4 saves it; other values do nothing.
     */
    public final int mode;

    public ActivityButtonListener(BlueToothMainActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    /** Mode 3 copies the code to the clipboard; mode 4 has the file worker save it in storageDir. */
    @Override
    public final void onClick(View v) {
        if (mode == 3) {
            ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setPrimaryClip(ClipData.newPlainText("code", BlueToothMainActivity.statusText));
            BlueToothMainActivity.toast = Toast.makeText(activity, "Code copied to clipboard", Toast.LENGTH_SHORT);
            BlueToothMainActivity.toast.setGravity(Gravity.CENTER, 0, 0);
            BlueToothMainActivity.toast.show();
        } else if (mode == 4) {
            File dir = BlueToothMainActivity.storageDir;
            // mkdirs is tried only when the path is not already a directory, so an existing folder
            // never counts as a failure.
            if (dir == null || (!dir.isDirectory() && !dir.mkdirs())) {
                activity.runOnUiThread(new DirectoryErrorRunnable(this, 0));
                return;
            }
            // The folder exists but cannot be written: error 1, which is kept apart from error 0
            // (no folder).
            if (!dir.canWrite()) {
                activity.runOnUiThread(new DirectoryErrorRunnable(this, 1));
                return;
            }
            // a sketch or *.kwl text, named after the panel it describes
            String extension = BlueToothMainActivity.outputMode == 1 ? ".ino" : ".kwl";
            // Panels are numbered from 1 in the file name, so currentPanel 0 with outputMode 1
            // gives "code_panel1.ino".
            BlueToothMainActivity.saveFileName = "code_panel" + (BlueToothMainActivity.currentPanel + 1) + extension;
            BlueToothMainActivity.saveContent = BlueToothMainActivity.statusText;
            // The name and content are set before the request flag is raised and the worker
            // started.
            BlueToothMainActivity.saveRequested = true;
            BlueToothMainActivity.startWorkerThread(activity);
        }
    }
}
