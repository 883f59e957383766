/*
 * Handles the OK button of a text-entry dialog. It stores the typed text in the static enteredText
 * and then either asks before overwriting the panel or starts a built-in load at once. The direct
 * load is taken only when reconnect is false and the current panel slot is empty.
 */
package app.listeners;

import android.content.DialogInterface;
import android.widget.EditText;

import com.ralvalor.arduinobluetooth.BlueToothMainActivity;

public final class ConnectDialogListener implements DialogInterface.OnClickListener {
    public final BlueToothMainActivity activity;
    public final boolean reconnect;
    public final EditText input;

    public ConnectDialogListener(BlueToothMainActivity activity, EditText input, boolean reconnect) {
        this.activity = activity;
        this.input = input;
        this.reconnect = reconnect;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        BlueToothMainActivity.enteredText = input.getText().toString();
        if (reconnect) {
            BlueToothMainActivity.showOverwritePanelDialog(activity, reconnect, false, true);
        } else if (BlueToothMainActivity.isSlotEmpty(BlueToothMainActivity.currentPanel)) {
            // Checks fileWorkerRunning so that a second worker is not started while one is
            // running.
            if (!BlueToothMainActivity.fileWorkerRunning) {
                BlueToothMainActivity.startWorkerThread(activity);
            }

            // This branch is reached only with reconnect false, so exportKeepConnection is set to
            // false.
            BlueToothMainActivity.exportKeepConnection = reconnect;
            BlueToothMainActivity.loadBuiltIn = true;
            BlueToothMainActivity.exporting = true;
        } else {
            BlueToothMainActivity.showOverwritePanelDialog(activity, reconnect, false, true);
        }
    }
}
