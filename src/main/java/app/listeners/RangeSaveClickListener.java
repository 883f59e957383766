/*
 * Writes a slider definition into the slider arrays at row selectedSliderIndex and column
 * currentPanel. Name and value text are copied directly. Min and max are parsed one after the
 * other, each keeping its previously stored value on failure, and are then checked as a pair using
 * the array contents. The current value is mapped from seek bar progress into the min..max span,
 * and the radio button sets sliderModes to 0 or 1.
 */
package app.listeners;

import android.content.DialogInterface;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.Toast;

import com.ralvalor.arduinobluetooth.BlueToothMainActivity;

/**
 * {@link DialogInterface.OnClickListener} saving a range definition: the
 * name / value text pair, the min / max bounds (validated and corrected if
 * needed), the current value derived from the slider position, and the
 * mode chosen by the radio button.
 */
public final class RangeSaveClickListener implements DialogInterface.OnClickListener {

    public final BlueToothMainActivity activity;
    public final EditText nameField;
    public final EditText valueField;
    public final EditText minField;
    public final EditText maxField;
    /**
     * Its progress is read as thousandths of the span between min and max.
     */
    public final SeekBar rangeSeekBar;
    public final RadioButton randomRadio;

    public RangeSaveClickListener(BlueToothMainActivity activity, EditText nameField,
                                  EditText valueField, EditText minField, EditText maxField,
                                  SeekBar rangeSeekBar, RadioButton randomRadio) {
        this.activity = activity;
        this.nameField = nameField;
        this.valueField = valueField;
        this.minField = minField;
        this.maxField = maxField;
        this.rangeSeekBar = rangeSeekBar;
        this.randomRadio = randomRadio;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        // A negative index means no slider is selected; nothing is written and only an error toast
        // appears.
        if (BlueToothMainActivity.selectedSliderIndex >= 0) {
            BlueToothMainActivity.sliderLabels[BlueToothMainActivity.selectedSliderIndex][BlueToothMainActivity.currentPanel] = nameField.getText().toString();
            BlueToothMainActivity.sliderCommands[BlueToothMainActivity.selectedSliderIndex][BlueToothMainActivity.currentPanel] = valueField.getText().toString();
            boolean error = false;
            int converted = 0;
            try {
                // The Integer returned by Integer.valueOf is auto-unboxed into converted. Empty or
                // non-numeric text throws and leaves sliderMins untouched.
                converted = Integer.valueOf(minField.getText().toString());
            } catch (NumberFormatException nfe) {
                nfe.printStackTrace();
                // The toast goes into the shared static BlueToothMainActivity.toast field,
                // replacing whatever it held; the error path below uses a local toast instead.
                BlueToothMainActivity.toast = Toast
                        .makeText(activity,
                                "Could not covert Min value to a number!",
                                Toast.LENGTH_SHORT);
                BlueToothMainActivity.toast.setGravity(Gravity.CENTER, 0, 0);
                BlueToothMainActivity.toast.show();
                error = true;
            }
            if (!error) {
                BlueToothMainActivity.sliderMins[BlueToothMainActivity.selectedSliderIndex][BlueToothMainActivity.currentPanel] = converted;
            }
            // Reset so that a bad min entry does not block storing a good max.
            error = false;
            try {
                converted = Integer.valueOf(maxField.getText().toString());
            } catch (NumberFormatException nfe) {
                nfe.printStackTrace();
                BlueToothMainActivity.toast = Toast
                        .makeText(activity,
                                "Could not covert Max value to a number!",
                                Toast.LENGTH_SHORT);
                BlueToothMainActivity.toast.setGravity(Gravity.CENTER, 0, 0);
                BlueToothMainActivity.toast.show();
                error = true;
            }
            if (!error) {
                BlueToothMainActivity.sliderMaxes[BlueToothMainActivity.selectedSliderIndex][BlueToothMainActivity.currentPanel] = converted;
            }
            // Read back from the arrays rather than from the parsed locals, so a failed parse is
            // compared against the previously stored bound.
            float max = BlueToothMainActivity.sliderMaxes[BlueToothMainActivity.selectedSliderIndex][BlueToothMainActivity.currentPanel];
            float min = BlueToothMainActivity.sliderMins[BlueToothMainActivity.selectedSliderIndex][BlueToothMainActivity.currentPanel];
            // Forces max one above min; for example, min 10 and max 5 store max 11 and report 11
            // in the toast.
            if (max <= min) {
                max = 1.0f + min;
                BlueToothMainActivity.sliderMaxes[BlueToothMainActivity.selectedSliderIndex][BlueToothMainActivity.currentPanel] = (int) max;

                BlueToothMainActivity.toast = Toast
                        .makeText(
                                activity,
                                "Max value must be greater than min value, increased to "
                                        + String.valueOf(BlueToothMainActivity.sliderMaxes[BlueToothMainActivity.selectedSliderIndex][BlueToothMainActivity.currentPanel])
                                        + "!", Toast.LENGTH_SHORT);
                BlueToothMainActivity.toast.setGravity(Gravity.CENTER, 0, 0);
                BlueToothMainActivity.toast.show();
            }
            // Example: progress 500 with min 0 and max 200 gives a fraction of 0.5, and (200 - 0)
            // * 0.5 + 0 = 100, which Math.round keeps as 100.
            float fraction = rangeSeekBar.getProgress() / 1000.0f;
            int currentValue = Math.round((max - min) * fraction + min);

            BlueToothMainActivity.sliderValues[BlueToothMainActivity.selectedSliderIndex][BlueToothMainActivity.currentPanel] = currentValue;
            // Checked stores mode 0; otherwise mode 1 is stored.
            if (randomRadio.isChecked()) {
                BlueToothMainActivity.sliderModes[BlueToothMainActivity.selectedSliderIndex][BlueToothMainActivity.currentPanel] = 0;
            } else {
                BlueToothMainActivity.sliderModes[BlueToothMainActivity.selectedSliderIndex][BlueToothMainActivity.currentPanel] = 1;
            }

        } else {
            Toast toast = Toast.makeText(activity, "error!", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }

        // Cleared on the error path too, so the dialog's pending state ends either way.
        BlueToothMainActivity.dataPending = false;

    }
}
