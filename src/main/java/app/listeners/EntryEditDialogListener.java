/*
 * Applies the fields of an edit dialog to the static per-row, per-panel tables of
 * BlueToothMainActivity when a dialog button is clicked. The mode fixed at construction picks the
 * target. Mode 0 writes a box's command, default value and label. Mode 1 writes an accelerometer
 * entry with a checked repeat interval. Any other mode writes a box's mode from two radio buttons
 * plus a one-character label. Each branch indexes by the selected row and currentPanel, shows an
 * error toast when no row is selected, and then clears dataPending.
 */
package app.listeners;

import android.content.DialogInterface;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.ralvalor.arduinobluetooth.BlueToothMainActivity;

public final class EntryEditDialogListener implements DialogInterface.OnClickListener {
    /**
     * Chooses the onClick branch. Modes 0 and 1 cast secondField and thirdField to EditText, while
     * the default branch casts them to RadioButton, so the field types must match the mode.
     */
    public final int         mode;
    public final TextView    secondField, thirdField;
    public final EditText    firstField;
    public final BlueToothMainActivity activity;

    /**
     * Meant for modes 0 and 1, whose branches read text from all three fields; the EditText
     * arguments are held as TextView and cast back in onClick.
     */
    public EntryEditDialogListener(BlueToothMainActivity act, EditText field1, EditText field2, EditText field3, int modus) {
        mode        = modus;
        activity    = act;
        firstField  = field1;
        secondField = field2;
        thirdField  = field3;
    }

    // radio-button variant, always mode 2
    public EntryEditDialogListener(EditText field1, RadioButton field2, RadioButton field3, BlueToothMainActivity act) {
        mode        = 2;
        activity    = act;
        secondField = field2;
        thirdField  = field3;
        firstField  = field1;
    }

    /**
     * The button index is not read, so any button wired to this listener commits the fields.
     */
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (mode) {
            // A negative activeRow means no box is selected; in that case nothing is written and
            // only the toast is shown.
            case 0: if (BlueToothMainActivity.activeRow >= 0) {
                        BlueToothMainActivity.boxCommands[BlueToothMainActivity.activeRow][BlueToothMainActivity.currentPanel]   = firstField.getText().toString();
                        BlueToothMainActivity.boxDefaults[BlueToothMainActivity.activeRow][BlueToothMainActivity.currentPanel]   = ((EditText) secondField).getText().toString();
                        BlueToothMainActivity.boxLabels[BlueToothMainActivity.activeRow][BlueToothMainActivity.currentPanel]  = ((EditText) thirdField).getText().toString();
                    } else {
                        Toast toast = Toast.makeText(activity, "error!", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }
                    // dataPending is cleared after both the success path and the error path.
                    BlueToothMainActivity.dataPending = false; break;
            case 1: if (BlueToothMainActivity.selectedAccelerometerIndex >= 0) {
                        BlueToothMainActivity.accelerometerLabels[BlueToothMainActivity.selectedAccelerometerIndex][BlueToothMainActivity.currentPanel] = firstField.getText().toString();
                        BlueToothMainActivity.accelerometerCommands[BlueToothMainActivity.selectedAccelerometerIndex][BlueToothMainActivity.currentPanel] = ((EditText) secondField).getText().toString();
                        // The repeat flag is set to 1 on every save, whatever interval was
                        // entered.
                        BlueToothMainActivity.accelerometerRepeatFlags[BlueToothMainActivity.selectedAccelerometerIndex][BlueToothMainActivity.currentPanel] = 1;
                        // Interval is in ms. Unparsable text, including an empty field, keeps 100.
                        // A parsed value below 10 is raised to 10: for example, "5" stores 10 with
                        // a warning, and "250" stores 250.
                        int timerVal = 100;
                        try {
                            timerVal = Integer.parseInt(((EditText) thirdField).getText().toString());
                        } catch (NumberFormatException ex) {
                            Toast toast = Toast.makeText(activity, "Number Exception. Repeat time set to 100ms", Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                        }
                        if (timerVal < 10) {
                            Toast toast = Toast.makeText(activity, "Min allowed repeat time is " + String.valueOf(10) + "!", Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                            timerVal = 10;
                        }
                        BlueToothMainActivity.accelerometerIntervals[BlueToothMainActivity.selectedAccelerometerIndex][BlueToothMainActivity.currentPanel] = timerVal;
                    } else {
                        Toast toast = Toast.makeText(activity, "error!", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }
                    BlueToothMainActivity.dataPending = false; break;
            default: if (BlueToothMainActivity.activeRow >= 0) {
                        // Mode starts at 1 and is overwritten by each checked radio button in
                        // turn, so if both report checked, the third wins with 3.
                        BlueToothMainActivity.boxModes[BlueToothMainActivity.activeRow][BlueToothMainActivity.currentPanel] = 1;
                        if(((RadioButton) secondField).isChecked()) BlueToothMainActivity.boxModes[BlueToothMainActivity.activeRow][BlueToothMainActivity.currentPanel] = 2;
                        if(((RadioButton) thirdField).isChecked())  BlueToothMainActivity.boxModes[BlueToothMainActivity.activeRow][BlueToothMainActivity.currentPanel] = 3;
                        BlueToothMainActivity.boxLabels[BlueToothMainActivity.activeRow][BlueToothMainActivity.currentPanel] = firstField.getText().toString();
                        // Labels are kept to one character: "AB" is stored as "A" with a toast,
                        // while empty or single-character text is stored as typed.
                        if (BlueToothMainActivity.boxLabels[BlueToothMainActivity.activeRow][BlueToothMainActivity.currentPanel].length() > 1) {
                            BlueToothMainActivity.boxLabels[BlueToothMainActivity.activeRow][BlueToothMainActivity.currentPanel] = BlueToothMainActivity.boxLabels[BlueToothMainActivity.activeRow][BlueToothMainActivity.currentPanel].substring(0, 1);
                            BlueToothMainActivity.toast = Toast.makeText(activity, "Shortened to first character '" + BlueToothMainActivity.boxLabels[BlueToothMainActivity.activeRow][BlueToothMainActivity.currentPanel] + "' only!", Toast.LENGTH_SHORT);
                            BlueToothMainActivity.toast.setGravity(Gravity.CENTER, 0, 0);
                            BlueToothMainActivity.toast.show();
                        }
                    } else {
                        Toast toast = Toast.makeText(activity, "error!", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }
                    BlueToothMainActivity.dataPending = false; break;
        }

    }

}
