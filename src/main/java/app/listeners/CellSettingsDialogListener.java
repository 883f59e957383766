/*
 * Commits the cell settings dialog into the activity's static per-cell tables, at the slot for
 * selectedIndicatorIndex on currentPanel. Both branches store the seek bar position kept in
 * activity.seekValue and the entered character. The radio branch then writes a style code of 0 to
 * 5 plus an optional 256 into indicatorStyles. The text branch instead parses command, label, min,
 * max, current value and two division counts, showing a toast on each failure or correction.
 * dataPending is cleared at the end of either branch, even when no cell is selected.
 */
package app.listeners;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.ralvalor.arduinobluetooth.BlueToothMainActivity;

/**
 * Handles the OK button of the cell settings dialog and writes the result into the shared per-cell
 * tables, indexed by selectedIndicatorIndex and currentPanel. Mode 0 reads radio buttons and mode 1 reads text
 * fields. The constructor used sets the mode, and the widget fields are cast to match it in
 * onClick.
 */
public final class CellSettingsDialogListener implements DialogInterface.OnClickListener {
    public final BlueToothMainActivity activity;
    public final int mode;
    /**
     * In mode 0 these seven views are RadioButtons and in mode 1 EditTexts. onClick casts them to
     * match the mode, so pairing a mode with the wrong kind of view throws ClassCastException.
     */
    public final TextView firstView;
    public final TextView secondView;
    public final TextView minView;
    public final TextView maxView;
    public final TextView currentView;
    public final TextView majorView;
    public final TextView minorView;
    /**
     * Read in both modes; only its first character ends up in indicatorChars.
     */
    public final EditText valueInput;

    /**
     * Radio constructor: it fixes mode at 0, so onClick maps the checked buttons to a style code.
     */
    public CellSettingsDialogListener(BlueToothMainActivity activity, RadioButton firstView, RadioButton secondView, RadioButton minView, RadioButton maxView, RadioButton currentView, RadioButton majorView, RadioButton minorView, EditText valueInput) {
        this.mode = 0;
        this.activity = activity;
        this.firstView = firstView;
        this.secondView = secondView;
        this.minView = minView;
        this.maxView = maxView;
        this.currentView = currentView;
        this.majorView = majorView;
        this.minorView = minorView;
        this.valueInput = valueInput;
    }

    /**
     * Text constructor: valueInput comes first in this parameter list, unlike the radio form. It
     * fixes mode at 1, which onClick handles in its default branch.
     */
    public CellSettingsDialogListener(BlueToothMainActivity activity, EditText valueInput, EditText firstView, EditText secondView, EditText minView, EditText maxView, EditText currentView, EditText majorView, EditText minorView) {
        this.mode = 1;
        this.activity = activity;
        this.valueInput = valueInput;
        this.firstView = firstView;
        this.secondView = secondView;
        this.minView = minView;
        this.maxView = maxView;
        this.currentView = currentView;
        this.majorView = majorView;
        this.minorView = minorView;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Only 0 selects the radio layout; any other mode value falls to default and is read as
        // text fields.
        switch (mode) {
            case 0:
                // This local holds only the error toast; every other message goes through the
                // shared static BlueToothMainActivity.toast.
                Toast toast;
                // A negative selectedIndicatorIndex means no cell is selected. Nothing is written, and only
                // an error toast is shown.
                if (BlueToothMainActivity.selectedIndicatorIndex >= 0) {
                    // Starts from the stored flag without its 256 bit, so if no button in the group
                    // is checked the old sound is kept and the minor button decides the 256 bit.
                    int newFlag = BlueToothMainActivity.indicatorStyles[BlueToothMainActivity.selectedIndicatorIndex][BlueToothMainActivity.currentPanel] % 256;
                    // The checks run in order and each one overwrites newFlag, so the last checked
                    // button wins. For example, min and current both checked gives 4.
                    if (((RadioButton) firstView).isChecked()) {
                        newFlag = 0;
                    }
                    if (((RadioButton) secondView).isChecked()) {
                        newFlag = 1;
                    }
                    if (((RadioButton) minView).isChecked()) {
                        newFlag = 2;
                    }
                    if (((RadioButton) maxView).isChecked()) {
                        newFlag = 3;
                    }
                    if (((RadioButton) currentView).isChecked()) {
                        newFlag = 4;
                    }
                    if (((RadioButton) majorView).isChecked()) {
                        newFlag = 5;
                    }
                    // The minor button adds 256 on top of the chosen 0 to 5, e.g. 3 becomes 259.
                    // If nothing in the group was checked it is added to the old sound.
                    if (((RadioButton) minorView).isChecked()) {
                        newFlag += 256;
                    }
                    BlueToothMainActivity.indicatorStyles[BlueToothMainActivity.selectedIndicatorIndex][BlueToothMainActivity.currentPanel] = newFlag;
                    // indicatorLevels takes the seek bar position that SeekBarProgressListener
                    // copies into activity.seekValue on every progress change.
                    BlueToothMainActivity.indicatorLevels[BlueToothMainActivity.selectedIndicatorIndex][BlueToothMainActivity.currentPanel] = activity.seekValue;
                    BlueToothMainActivity.indicatorChars[BlueToothMainActivity.selectedIndicatorIndex][BlueToothMainActivity.currentPanel] = valueInput.getText().toString();
                    // Input longer than one character is cut to its first character and a toast
                    // reports it, e.g. "AB" is stored as "A". Empty input is stored as an empty
                    // string.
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
            default:
                if (BlueToothMainActivity.selectedIndicatorIndex >= 0) {
                    // The seek value is written first, but the major-divisions field further down
                    // writes the same indicatorLevels slot when it parses.
                    BlueToothMainActivity.indicatorLevels[BlueToothMainActivity.selectedIndicatorIndex][BlueToothMainActivity.currentPanel] = activity.seekValue;
                    // drops the last two decimal digits of the current value
                    BlueToothMainActivity.indicatorValues[BlueToothMainActivity.selectedIndicatorIndex][BlueToothMainActivity.currentPanel] = Math.round((float) (BlueToothMainActivity.indicatorValues[BlueToothMainActivity.selectedIndicatorIndex][BlueToothMainActivity.currentPanel] / 100) * 100.0f);
                    BlueToothMainActivity.indicatorChars[BlueToothMainActivity.selectedIndicatorIndex][BlueToothMainActivity.currentPanel] = valueInput.getText().toString();
                    if (BlueToothMainActivity.indicatorChars[BlueToothMainActivity.selectedIndicatorIndex][BlueToothMainActivity.currentPanel].length() > 1) {
                        // Same first-character rule as in mode 0.
                        BlueToothMainActivity.indicatorChars[BlueToothMainActivity.selectedIndicatorIndex][BlueToothMainActivity.currentPanel] = BlueToothMainActivity.indicatorChars[BlueToothMainActivity.selectedIndicatorIndex][BlueToothMainActivity.currentPanel].substring(0, 1);
                        BlueToothMainActivity.toast = Toast.makeText(activity, "Shortened to first character '" + BlueToothMainActivity.indicatorChars[BlueToothMainActivity.selectedIndicatorIndex][BlueToothMainActivity.currentPanel] + "' only!", Toast.LENGTH_SHORT);
                        BlueToothMainActivity.toast.setGravity(17, 0, 0);
                        BlueToothMainActivity.toast.show();
                    }
                    // Command and label are stored exactly as typed, with no parsing or length
                    // limit.
                    BlueToothMainActivity.indicatorCommands[BlueToothMainActivity.selectedIndicatorIndex][BlueToothMainActivity.currentPanel] = ((EditText) firstView).getText().toString();
                    BlueToothMainActivity.indicatorLabels[BlueToothMainActivity.selectedIndicatorIndex][BlueToothMainActivity.currentPanel] = ((EditText) secondView).getText().toString();
                    // Each numeric field below follows one pattern: reset valid, try to parse,
                    // toast and print the stack trace on failure, and write only on success. A bad
                    // field therefore leaves its stored value unchanged.
                    boolean valid = true;
                    int tempInt = 0;
                    try {
                        // Integer.valueOf throws for empty text, surrounding spaces or decimals
                        // such as 2.5, and all of these take the catch path.
                        tempInt = Integer.valueOf(((EditText) minView).getText().toString());
                    } catch (NumberFormatException err1) {
                        valid = false;
                        err1.printStackTrace();
                        BlueToothMainActivity.toast = Toast.makeText(activity, "Could not covert Min value to a number!", Toast.LENGTH_SHORT);
                        BlueToothMainActivity.toast.setGravity(17, 0, 0);
                        BlueToothMainActivity.toast.show();
                    }
                    if (valid) {
                        // The min value is stored in indicatorMinValues.
                        BlueToothMainActivity.indicatorMinValues[BlueToothMainActivity.selectedIndicatorIndex][BlueToothMainActivity.currentPanel] = tempInt;
                    }
                    valid = true;
                    try {
                        // If max fails to parse, the previously stored max takes part in the
                        // comparison below.
                        tempInt = Integer.valueOf(((EditText) maxView).getText().toString());
                    } catch (NumberFormatException err2) {
                        valid = false;
                        err2.printStackTrace();
                        BlueToothMainActivity.toast = Toast.makeText(activity, "Could not covert Max value to a number!", Toast.LENGTH_SHORT);
                        BlueToothMainActivity.toast.setGravity(17, 0, 0);
                        BlueToothMainActivity.toast.show();
                    }
                    if (valid) {
                        // The max value is stored in indicatorMaxValues.
                        BlueToothMainActivity.indicatorMaxValues[BlueToothMainActivity.selectedIndicatorIndex][BlueToothMainActivity.currentPanel] = tempInt;
                    }
                    // This compares the stored values whether or not the fields parsed, so it
                    // always leaves max above min. For example, min 10 and max 10 becomes max 11.
                    if (BlueToothMainActivity.indicatorMaxValues[BlueToothMainActivity.selectedIndicatorIndex][BlueToothMainActivity.currentPanel] <= BlueToothMainActivity.indicatorMinValues[BlueToothMainActivity.selectedIndicatorIndex][BlueToothMainActivity.currentPanel]) {
                        BlueToothMainActivity.indicatorMaxValues[BlueToothMainActivity.selectedIndicatorIndex][BlueToothMainActivity.currentPanel] = BlueToothMainActivity.indicatorMinValues[BlueToothMainActivity.selectedIndicatorIndex][BlueToothMainActivity.currentPanel] + 1;
                        BlueToothMainActivity.toast = Toast.makeText(activity, "Max value must be greater than min value, increased to " + String.valueOf(BlueToothMainActivity.indicatorMaxValues[BlueToothMainActivity.selectedIndicatorIndex][BlueToothMainActivity.currentPanel]) + "!", Toast.LENGTH_SHORT);
                        BlueToothMainActivity.toast.setGravity(17, 0, 0);
                        BlueToothMainActivity.toast.show();
                    }
                    valid = true;
                    try {
                        // Parsed the same way; clamping happens only after a successful parse.
                        tempInt = Integer.valueOf(((EditText) currentView).getText().toString());
                    } catch (NumberFormatException err3) {
                        valid = false;
                        err3.printStackTrace();
                        BlueToothMainActivity.toast = Toast.makeText(activity, "Could not covert current value to a number!", Toast.LENGTH_SHORT);
                        BlueToothMainActivity.toast.setGravity(17, 0, 0);
                        BlueToothMainActivity.toast.show();
                    }
                    // The current value is clamped into [min, max] and stored in indicatorValues.
                    // If it does not parse, the rounded value from above stays.
                    if (valid) {
                        // Min is checked first, and max is already above min, so the result lands
                        // in [min, max]. For example, min 0, max 50 and typed 80 stores 50 with a
                        // "decreased" toast.
                        if (tempInt < BlueToothMainActivity.indicatorMinValues[BlueToothMainActivity.selectedIndicatorIndex][BlueToothMainActivity.currentPanel]) {
                            tempInt = BlueToothMainActivity.indicatorMinValues[BlueToothMainActivity.selectedIndicatorIndex][BlueToothMainActivity.currentPanel];
                            BlueToothMainActivity.toast = Toast.makeText(activity, "Current value out of range, increased to " + String.valueOf(tempInt) + "!", Toast.LENGTH_SHORT);
                            BlueToothMainActivity.toast.setGravity(17, 0, 0);
                            BlueToothMainActivity.toast.show();
                        }
                        if (tempInt > BlueToothMainActivity.indicatorMaxValues[BlueToothMainActivity.selectedIndicatorIndex][BlueToothMainActivity.currentPanel]) {
                            tempInt = BlueToothMainActivity.indicatorMaxValues[BlueToothMainActivity.selectedIndicatorIndex][BlueToothMainActivity.currentPanel];
                            BlueToothMainActivity.toast = Toast.makeText(activity, "Current value out of range, decreased to " + String.valueOf(tempInt) + "!", Toast.LENGTH_SHORT);
                            BlueToothMainActivity.toast.setGravity(17, 0, 0);
                            BlueToothMainActivity.toast.show();
                        }
                        BlueToothMainActivity.indicatorValues[BlueToothMainActivity.selectedIndicatorIndex][BlueToothMainActivity.currentPanel] = tempInt;
                    }
                    valid = true;
                    tempInt = BlueToothMainActivity.indicatorLevels[BlueToothMainActivity.selectedIndicatorIndex][BlueToothMainActivity.currentPanel];
                    try {
                        // A parsed number replaces the seek value written at the start of this
                        // branch. On failure the seek value stays and is still clamped below.
                        tempInt = Integer.valueOf(((EditText) majorView).getText().toString());
                    } catch (NumberFormatException err4) {
                        valid = false;
                        err4.printStackTrace();
                        BlueToothMainActivity.toast = Toast.makeText(activity, "Could not covert major divisions to a number!", Toast.LENGTH_SHORT);
                        BlueToothMainActivity.toast.setGravity(17, 0, 0);
                        BlueToothMainActivity.toast.show();
                    }
                    if (valid) {
                        BlueToothMainActivity.indicatorLevels[BlueToothMainActivity.selectedIndicatorIndex][BlueToothMainActivity.currentPanel] = tempInt;
                    }
                    // The clamp reads the stored value even if parsing failed, so the seek value
                    // is bounded too. The range is 0 to 100, e.g. 250 becomes 100 and -3 becomes
                    // 0.
                    if (BlueToothMainActivity.indicatorLevels[BlueToothMainActivity.selectedIndicatorIndex][BlueToothMainActivity.currentPanel] < 0) {
                        BlueToothMainActivity.indicatorLevels[BlueToothMainActivity.selectedIndicatorIndex][BlueToothMainActivity.currentPanel] = 0;
                        BlueToothMainActivity.toast = Toast.makeText(activity, "Major divisions cannot be less than zero!", Toast.LENGTH_SHORT);
                        BlueToothMainActivity.toast.setGravity(17, 0, 0);
                        BlueToothMainActivity.toast.show();
                    }
                    if (BlueToothMainActivity.indicatorLevels[BlueToothMainActivity.selectedIndicatorIndex][BlueToothMainActivity.currentPanel] > 100) {
                        BlueToothMainActivity.indicatorLevels[BlueToothMainActivity.selectedIndicatorIndex][BlueToothMainActivity.currentPanel] = 100;
                        BlueToothMainActivity.toast = Toast.makeText(activity, "Max Major divisions Exceeded!, decreased to " + String.valueOf(BlueToothMainActivity.indicatorLevels[BlueToothMainActivity.selectedIndicatorIndex][BlueToothMainActivity.currentPanel]) + "!", Toast.LENGTH_SHORT);
                        BlueToothMainActivity.toast.setGravity(17, 0, 0);
                        BlueToothMainActivity.toast.show();
                    }
                    valid = true;
                    tempInt = BlueToothMainActivity.indicatorStyles[BlueToothMainActivity.selectedIndicatorIndex][BlueToothMainActivity.currentPanel];
                    try {
                        // Minor divisions go into indicatorStyles, the same slot the radio layout
                        // fills with its style code.
                        tempInt = Integer.valueOf(((EditText) minorView).getText().toString());
                    } catch (NumberFormatException err5) {
                        valid = false;
                        err5.printStackTrace();
                        BlueToothMainActivity.toast = Toast.makeText(activity, "Could not covert minor divisions to a number!", Toast.LENGTH_SHORT);
                        BlueToothMainActivity.toast.setGravity(17, 0, 0);
                        BlueToothMainActivity.toast.show();
                    }
                    if (valid) {
                        BlueToothMainActivity.indicatorStyles[BlueToothMainActivity.selectedIndicatorIndex][BlueToothMainActivity.currentPanel] = tempInt;
                    }
                    // As with major divisions, the stored value is forced into 0 to 100 even when
                    // parsing failed. A radio style code of 256 or more left in this slot would
                    // therefore become 100.
                    if (BlueToothMainActivity.indicatorStyles[BlueToothMainActivity.selectedIndicatorIndex][BlueToothMainActivity.currentPanel] < 0) {
                        BlueToothMainActivity.indicatorStyles[BlueToothMainActivity.selectedIndicatorIndex][BlueToothMainActivity.currentPanel] = 0;
                        BlueToothMainActivity.toast = Toast.makeText(activity, "Minor divisions cannot be less than zero!", Toast.LENGTH_SHORT);
                        BlueToothMainActivity.toast.setGravity(17, 0, 0);
                        BlueToothMainActivity.toast.show();
                    }
                    if (BlueToothMainActivity.indicatorStyles[BlueToothMainActivity.selectedIndicatorIndex][BlueToothMainActivity.currentPanel] > 100) {
                        BlueToothMainActivity.indicatorStyles[BlueToothMainActivity.selectedIndicatorIndex][BlueToothMainActivity.currentPanel] = 100;
                        BlueToothMainActivity.toast = Toast.makeText(activity, "Max Minor divisions Exceeded!, decreased to " + String.valueOf(BlueToothMainActivity.indicatorStyles[BlueToothMainActivity.selectedIndicatorIndex][BlueToothMainActivity.currentPanel]) + "!", Toast.LENGTH_SHORT);
                        BlueToothMainActivity.toast.setGravity(17, 0, 0);
                        BlueToothMainActivity.toast.show();
                    }
                } else {
                    // No cell is selected here, so nothing is stored and only a generic toast
                    // appears.
                    toast = Toast.makeText(activity, "error!", Toast.LENGTH_SHORT);
                    toast.setGravity(17, 0, 0);
                    toast.show();
                }
                // Cleared on both paths, as in mode 0.
                BlueToothMainActivity.dataPending = false;
                break;
        }
    }
}
