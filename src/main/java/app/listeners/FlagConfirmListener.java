/*
 * Commits a confirmation dialog by making sure the file worker thread runs, copying the three
 * constructor flags into static fields of BlueToothMainActivity, and setting exporting to true.
 */
package app.listeners;

import android.content.DialogInterface;

import com.ralvalor.arduinobluetooth.BlueToothMainActivity;

public final class FlagConfirmListener implements DialogInterface.OnClickListener {

    public final BlueToothMainActivity activity;
    public final boolean                 alpha, beta, gamma;

    public FlagConfirmListener(BlueToothMainActivity act, boolean aa, boolean bb, boolean cc) {
        activity = act;
        alpha = aa;
        beta  = bb;
        gamma = cc;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The start is guarded by fileWorkerRunning, and the flags are set before exporting is
        // raised.
        if (!BlueToothMainActivity.fileWorkerRunning) BlueToothMainActivity.startWorkerThread(activity);// start worker thread if not yet started
        BlueToothMainActivity.exportKeepConnection = alpha; BlueToothMainActivity.loadFromUrl = beta; BlueToothMainActivity.loadBuiltIn = gamma;
        BlueToothMainActivity.exporting = true;
    }

}
