/*
 * Commits one of two dialogs when its button is pressed; which dialog is decided by the
 * constructor that built the listener. The preferences constructor sets mode 0 and copies five
 * checkboxes into loosely typed fields. In that mode, onClick casts them back, writes static flags
 * on BlueToothMainActivity, then calls ArduinoSketchWriter.refreshChannelSettings. The sensor
 * constructor sets mode 1, and onClick then reads the edit fields into the switch arrays at row
 * pendingSwitchIndexLevel and column currentPanel. Each mode clears only its own pending flag.
 */
package app.listeners;

import android.content.DialogInterface;
import android.view.Gravity;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.ralvalor.arduinobluetooth.BlueToothMainActivity;

/**
 * {@link DialogInterface.OnClickListener} that stores the values of either the
 * preferences dialog (mode 0) or the sensor settings dialog (mode 1).
 */
public final class DialogApplyListener implements DialogInterface.OnClickListener {

    /**
     * Fixed by the constructor: 0 for preferences, 1 for sensor settings. onClick sends every
     * value other than 0 to the sensor branch.
     */
    public final int mode;
    public final BlueToothMainActivity activity;
    /**
     * Holds the sound checkbox in mode 0 and the repeat checkbox in mode 1.
     */
    public final CheckBox repeatCheckBox;
    /**
     * These fields are typed as TextView and CompoundButton so that both CheckBox arguments and
     * EditText or RadioButton arguments fit. onClick casts each one back to the type its mode
     * stored.
     */
    public final TextView firstTextField;
    public final TextView secondTextField;
    public final CompoundButton enabledButton;
    public final TextView repeatTimeField;

    /**
     * Preferences mode.
     *
     * @param checkBox5     the sound checkbox
     * @param checkBox1ref  the extra option checkbox
     * @param checkBox2ref  the logging checkbox
     * @param checkBox3ref  the auto-connect checkbox
     * @param checkBox4ref  the auto-scan checkbox
     */
    public DialogApplyListener(BlueToothMainActivity activity,
                               CheckBox checkBox5,
                               CheckBox checkBox1ref,
                               CheckBox checkBox2ref,
                               CheckBox checkBox3ref,
                               CheckBox checkBox4ref) {
        this.mode = 0;
        this.activity = activity;
        this.repeatCheckBox = checkBox5;
        // The extra-option, logging, auto-connect and auto-scan checkboxes land in fields named
        // for the sensor layout.
        this.firstTextField = checkBox1ref;
        this.secondTextField = checkBox2ref;
        this.enabledButton = checkBox3ref;
        this.repeatTimeField = checkBox4ref;
    }

    /**
     * Sensor settings mode.
     *
     * @param nameField    the name field
     * @param valueField   the value field
     * @param enabledRadio the enabled radio button
     * @param repeatField  the repeat-time field
     * @param repeatCheck  the repeat checkbox
     */
    public DialogApplyListener(BlueToothMainActivity activity,
                               EditText nameField,
                               EditText valueField,
                               RadioButton enabledRadio,
                               EditText repeatField,
                               CheckBox repeatCheck) {
        this.mode = 1;
        this.activity = activity;
        this.firstTextField = nameField;
        this.secondTextField = valueField;
        this.enabledButton = enabledRadio;
        this.repeatTimeField = repeatField;
        this.repeatCheckBox = repeatCheck;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        switch (mode) {
            default:
                // A negative index means no switch was selected; nothing is stored and only an
                // error toast is shown.
                if (BlueToothMainActivity.pendingSwitchIndexLevel >= 0) {
                    BlueToothMainActivity.switchLabels[BlueToothMainActivity.pendingSwitchIndexLevel][BlueToothMainActivity.currentPanel] = ((EditText) firstTextField)
                            .getText().toString();
                    BlueToothMainActivity.switchCommands[BlueToothMainActivity.pendingSwitchIndexLevel][BlueToothMainActivity.currentPanel] = ((EditText) secondTextField)
                            .getText().toString();
                    BlueToothMainActivity.switchRepeatEnabled[BlueToothMainActivity.pendingSwitchIndexLevel][BlueToothMainActivity.currentPanel] = enabledButton.isChecked();
                    // Kept when parsing fails, so empty, non-numeric or out-of-int-range text ends
                    // up as 100 ms.
                    int repeatTime = 100;
                    try {
                        repeatTime = Integer.parseInt(((EditText) repeatTimeField).getText()
                                .toString());
                    } catch (NumberFormatException nfe) {
                        Toast toast = Toast.makeText(activity,
                                "Number Exception. Repeat time set to 100ms", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }
                    // Applies after parsing: "20" or "-5" becomes 50. The 100 fallback always
                    // passes this check, so at most one toast appears.
                    if (repeatTime < 50) {
                        Toast toast = Toast.makeText(activity, "Min allowed repeat time is 50ms!",
                                Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                        repeatTime = 50;
                    }
                    BlueToothMainActivity.switchRepeatTimes[BlueToothMainActivity.pendingSwitchIndexLevel][BlueToothMainActivity.currentPanel] = repeatTime;
                    BlueToothMainActivity.switchStates[BlueToothMainActivity.pendingSwitchIndexLevel][BlueToothMainActivity.currentPanel] = repeatCheckBox.isChecked();
                } else {
                    Toast toast = Toast.makeText(activity, "error!", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
                // Cleared on both the stored and the error path; the preferences branch does not
                // touch this flag.
                BlueToothMainActivity.dataPending = false;
                break;
            case 0:
                activity.preferencesPending = false;
                BlueToothMainActivity.soundEffectsEnabled = repeatCheckBox.isChecked();
                BlueToothMainActivity.extraOptionEnabled = ((CheckBox) firstTextField).isChecked();
                BlueToothMainActivity.logEnabled = ((CheckBox) secondTextField).isChecked();
                // Turning logging off while collecting stops collection and sets the activity's
                // terminator to '*'. If logging stays on, collection continues untouched.
                if (BlueToothMainActivity.collecting && !BlueToothMainActivity.logEnabled) {
                    activity.terminator = '*';
                    BlueToothMainActivity.collecting = false;
                }
                // A checked auto-connect box forces auto-scan on regardless of its own box; only
                // with auto-connect off does the auto-scan box decide. Example: connect off and
                // scan on gives autoConnectEnabled false and autoScanEnabled true.
                if (((CheckBox) enabledButton).isChecked()) {
                    BlueToothMainActivity.autoConnectEnabled = true;
                    BlueToothMainActivity.autoScanEnabled = true;
                } else {
                    BlueToothMainActivity.autoConnectEnabled = false;
                    if (((CheckBox) repeatTimeField).isChecked()) {
                        BlueToothMainActivity.autoScanEnabled = true;
                    } else {
                        BlueToothMainActivity.autoScanEnabled = false;
                    }
                }
                // Called last, after every flag in this branch has been written.
                ArduinoSketchWriter.refreshChannelSettings();
                break;
        }
    }
}
