/*
 * Copies a dialog's text fields into the static pad arrays on BlueToothMainActivity, at row
 * selectedPadIndex and column currentPanel. Fields A and B go in as label and default text. Fields
 * C to K are folded into one comma-separated value through CsvJoiner. The radio button decides
 * whether a repeat time is parsed and stored, and the pending flag is released whatever the
 * outcome.
 */
package app.listeners;

import android.content.DialogInterface;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Toast;

import com.ralvalor.arduinobluetooth.BlueToothMainActivity;
import app.util.CsvJoiner;

/**
 * {@link DialogInterface.OnClickListener} saving an item definition: the label
 * and default text pair, the entered fields joined with commas, and the repeat
 * mode plus repeat-time.
 */
public final class ItemSaveClickListener implements DialogInterface.OnClickListener {

    public final BlueToothMainActivity activity;
    /**
     * Label text, stored in padLabels; fieldB likewise feeds padDefaults.
     */
    public final EditText fieldA;
    public final EditText fieldB;
    public final EditText fieldC;
    public final EditText fieldD;
    public final EditText fieldE;
    public final EditText fieldF;
    public final EditText fieldG;
    public final EditText fieldH;
    public final EditText fieldI;
    public final EditText fieldJ;
    public final EditText fieldK;
    /**
     * When checked, there is no repeat: padRepeatEnabled becomes false and the stored repeat time
     * is left as it was.
     */
    public final RadioButton randomRadio;
    public final EditText delayField;

    public ItemSaveClickListener(BlueToothMainActivity activity, EditText fieldA,
                                 EditText fieldB, EditText fieldC, EditText fieldD,
                                 EditText fieldE, EditText fieldF, EditText fieldG,
                                 EditText fieldH, EditText fieldI, EditText fieldJ,
                                 EditText fieldK, RadioButton randomRadio,
                                 EditText delayField) {
        this.activity = activity;
        this.fieldA = fieldA;
        this.fieldB = fieldB;
        this.fieldC = fieldC;
        this.fieldD = fieldD;
        this.fieldE = fieldE;
        this.fieldF = fieldF;
        this.fieldG = fieldG;
        this.fieldH = fieldH;
        this.fieldI = fieldI;
        this.fieldJ = fieldJ;
        this.fieldK = fieldK;
        this.randomRadio = randomRadio;
        this.delayField = delayField;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        // A negative index means no pad is selected; nothing is written and an error toast appears
        // instead.
        if (BlueToothMainActivity.selectedPadIndex >= 0) {
            BlueToothMainActivity.padLabels[BlueToothMainActivity.selectedPadIndex][BlueToothMainActivity.currentPanel] = fieldA.getText()
                    .toString();
            BlueToothMainActivity.padDefaults[BlueToothMainActivity.selectedPadIndex][BlueToothMainActivity.currentPanel] = fieldB.getText()
                    .toString();

            String temp;
            // The nine fields C to K are joined in this fixed order, so readers of padValues
            // depend on field position.
            temp = "" + fieldC.getText().toString();
            // Each step passes the running text with "," to CsvJoiner.join, appends the next field
            // and converts back to a string, so the value grows one field at a time.
            temp = CsvJoiner.join(temp, ",").append(fieldD.getText().toString()).toString();
            temp = CsvJoiner.join(temp, ",").append(fieldE.getText().toString()).toString();
            temp = CsvJoiner.join(temp, ",").append(fieldF.getText().toString()).toString();
            temp = CsvJoiner.join(temp, ",").append(fieldG.getText().toString()).toString();
            temp = CsvJoiner.join(temp, ",").append(fieldH.getText().toString()).toString();
            temp = CsvJoiner.join(temp, ",").append(fieldI.getText().toString()).toString();
            temp = CsvJoiner.join(temp, ",").append(fieldJ.getText().toString()).toString();
            temp = CsvJoiner.join(temp, ",").append(fieldK.getText().toString()).toString();

            BlueToothMainActivity.padValues[BlueToothMainActivity.selectedPadIndex][BlueToothMainActivity.currentPanel] = temp;
            if (randomRadio.isChecked()) {
                BlueToothMainActivity.padRepeatEnabled[BlueToothMainActivity.selectedPadIndex][BlueToothMainActivity.currentPanel] = false;
            } else {
                BlueToothMainActivity.padRepeatEnabled[BlueToothMainActivity.selectedPadIndex][BlueToothMainActivity.currentPanel] = true;
                // Fallback when parsing fails: empty, non-numeric or out-of-int-range text stores
                // 100 ms.
                int repeat = 100;
                try {
                    repeat = Integer.parseInt(delayField.getText().toString());
                } catch (NumberFormatException nfe) {
                    Toast toast = Toast.makeText(activity,
                            "Number Exception. Repeat time set to 100ms", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
                // Lower bound on the repeat time: "30" or "-5" becomes 50 with a toast. There is
                // no upper bound, so "60000" is stored as is.
                if (repeat < 50) {
                    Toast toast = Toast.makeText(activity, "Min allowed repeat time is 50ms!",
                            Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    repeat = 50;
                }
                BlueToothMainActivity.padRepeatTimes[BlueToothMainActivity.selectedPadIndex][BlueToothMainActivity.currentPanel] = repeat;
            }
        } else {
            Toast toast = Toast.makeText(activity, "error!", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
        // Also runs on the error path, so the pending state is released even when nothing was
        // saved.
        BlueToothMainActivity.dataPending = false;
    }
}
