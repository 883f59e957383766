/*
 * Handles the OK button of a single-field dialog in one of two ways, chosen by mode. Mode 0 takes
 * the text as a source URL and moves it to the front of the static 20-slot recentLinks list,
 * removing an older copy. It then opens the overwrite dialog; empty text only shows a status
 * error. Any other mode stores the activity's red, green and blue values and a one-character
 * string in the selected cell's tables, then clears dataPending.
 */
package app.listeners;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import com.ralvalor.arduinobluetooth.BlueToothMainActivity;

public final class UrlEntryDialogListener implements DialogInterface.OnClickListener {
    public final BlueToothMainActivity activity;
    public final int mode;
    public final EditText input;

    public UrlEntryDialogListener(int mode, EditText input, BlueToothMainActivity activity) {
        this.mode = mode;
        this.activity = activity;
        this.input = input;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Toast toast;
        switch (mode) {
            case 0:
                activity.sourceUrl = input.getText().toString();
                if (activity.sourceUrl.length() > 0) {
                    boolean alreadyUsed = false;
                    String currentUrl = activity.sourceUrl;
                    // put the new url at the front, then drop an older copy of it
                    for (int recentIndex = 19; recentIndex >= 1; recentIndex--) {
                        BlueToothMainActivity.recentLinks[recentIndex] = BlueToothMainActivity.recentLinks[recentIndex - 1];
                    }
                    // recentCount grows by one but caps at 20, matching the slot shifted off the
                    // end; from 20 it stays 20.
                    BlueToothMainActivity.recentCount = BlueToothMainActivity.recentCount + 1;
                    if (BlueToothMainActivity.recentCount > 20) {
                        BlueToothMainActivity.recentCount = 20;
                    }
                    BlueToothMainActivity.recentLinks[0] = currentUrl;
                    // Only slots below recentCount are searched, and alreadyUsed stops further
                    // removals after the first match. For example, list [b, a, c] with count 3 and
                    // new a becomes [a, b, a, c] with count 4, then [a, b, c] with count 3.
                    for (int recentIndex2 = 1; recentIndex2 < BlueToothMainActivity.recentCount; recentIndex2++) {
                        // Every entry below recentCount must be non-null, since equals is called
                        // on it.
                        if (!alreadyUsed && BlueToothMainActivity.recentLinks[recentIndex2].equals(currentUrl)) {
                            alreadyUsed = true;
                            for (int recentIndex3 = recentIndex2; recentIndex3 < 19; recentIndex3++) {
                                BlueToothMainActivity.recentLinks[recentIndex3] = BlueToothMainActivity.recentLinks[recentIndex3 + 1];
                            }
                            BlueToothMainActivity.recentCount = BlueToothMainActivity.recentCount - 1;
                            // The shift leaves a second copy of the old last entry in slot 19, so
                            // that slot is blanked.
                            BlueToothMainActivity.recentLinks[19] = "";
                        }
                    }
                    activity.dialogOpen = true;
                    BlueToothMainActivity.showOverwritePanelDialog(activity, false, true, false);
                    break;
                }
                // Reached only for empty text, because the non-empty path breaks above. sourceUrl
                // has still been set to the empty string.
                ScreenHelper.showStatus(3, "ERROR: Url missing");
                break;
            default:
                if (BlueToothMainActivity.selectedIndicatorIndex >= 0) {
                    // In this mode the value, level and style tables hold red, green and blue. For
                    // example, a color of 255, 128, 0 stores 255, 128 and 0 in those three tables
                    // in order.
                    BlueToothMainActivity.indicatorValues[BlueToothMainActivity.selectedIndicatorIndex][BlueToothMainActivity.currentPanel] = activity.colorRed;
                    BlueToothMainActivity.indicatorLevels[BlueToothMainActivity.selectedIndicatorIndex][BlueToothMainActivity.currentPanel] = activity.colorGreen;
                    BlueToothMainActivity.indicatorStyles[BlueToothMainActivity.selectedIndicatorIndex][BlueToothMainActivity.currentPanel] = activity.colorBlue;
                    BlueToothMainActivity.indicatorChars[BlueToothMainActivity.selectedIndicatorIndex][BlueToothMainActivity.currentPanel] = input.getText().toString();
                    // Same first-character rule as the cell settings dialog; e.g. "XY" is stored
                    // as "X" and a toast reports it.
                    if (BlueToothMainActivity.indicatorChars[BlueToothMainActivity.selectedIndicatorIndex][BlueToothMainActivity.currentPanel].length() > 1) {
                        BlueToothMainActivity.indicatorChars[BlueToothMainActivity.selectedIndicatorIndex][BlueToothMainActivity.currentPanel] = BlueToothMainActivity.indicatorChars[BlueToothMainActivity.selectedIndicatorIndex][BlueToothMainActivity.currentPanel].substring(0, 1);
                        BlueToothMainActivity.toast = Toast.makeText(activity, "Shortened to first character '" + BlueToothMainActivity.indicatorChars[BlueToothMainActivity.selectedIndicatorIndex][BlueToothMainActivity.currentPanel] + "' only!", Toast.LENGTH_SHORT);
                        BlueToothMainActivity.toast.setGravity(17, 0, 0);
                        BlueToothMainActivity.toast.show();
                    }
                } else {
                    toast = Toast.makeText(activity, "error!", Toast.LENGTH_SHORT);
                    toast.setGravity(17, 0, 0);
                    toast.show();
                }
                // Cleared on both the stored and the error path.
                BlueToothMainActivity.dataPending = false;
                break;
        }
    }
}
