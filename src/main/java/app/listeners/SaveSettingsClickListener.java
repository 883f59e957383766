/*
 * Copies the values from a graph settings dialog into the static per-graph arrays of
 * BlueToothMainActivity when a dialog button is pressed. The constructor only captures the
 * dialog's views, and onClick reads them, checks the text input and writes each setting at
 * [pendingGraphIndex][currentPanel], except the series names, which are stored per graph. Invalid
 * or out-of-range entries are either corrected or left at their stored value, each time with a
 * short Toast. initGraph is called with the graph index after all values are written, and
 * dataPending is cleared whether or not anything was saved.
 */
package app.listeners;

import android.content.DialogInterface;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Toast;

import com.ralvalor.arduinobluetooth.BlueToothMainActivity;

/**
 * Stores the graph settings entered in the dialog for the selected graph.
 */
public final class SaveSettingsClickListener implements DialogInterface.OnClickListener {

    /**
     * Context for every Toast shown while saving.
     */
    public final BlueToothMainActivity activity;
    /**
     * Receive string field; only its first character is kept.
     */
    public final EditText receiveEdit;
    public final EditText xLabelEdit;
    public final EditText leftLabelEdit;
    public final EditText rightLabelEdit;
    public final EditText pointsEdit;
    public final EditText minYEdit;
    public final EditText maxYEdit;
    /**
     * The six checkboxes are copied straight into boolean arrays, except gridCheck, which sets two
     * arrays.
     */
    public final CheckBox autoscaleYCheck;
    public final CheckBox logYCheck;
    public final CheckBox gridCheck;
    public final CheckBox legendCheck;
    public final CheckBox minMaxCheck;
    public final CheckBox extraCheck;
    /**
     * gi radios choose a line size from 0 to 3; if none is checked, the stored size is kept.
     */
    public final RadioButton gi0Radio;
    public final RadioButton gi1Radio;
    public final RadioButton gi2Radio;
    public final RadioButton gi3Radio;
    /**
     * hi radios choose a marker size from 0 to 3 in the same way.
     */
    public final RadioButton hi0Radio;
    public final RadioButton hi1Radio;
    public final RadioButton hi2Radio;
    public final RadioButton hi3Radio;
    /**
     * vh radios choose a trace count from 1 to 8, with vh1Radio giving 1 and vh8Radio giving 8.
     */
    public final RadioButton vh1Radio;
    public final RadioButton vh2Radio;
    public final RadioButton vh3Radio;
    public final RadioButton vh4Radio;
    public final RadioButton vh5Radio;
    public final RadioButton vh6Radio;
    public final RadioButton vh7Radio;
    public final RadioButton vh8Radio;
    /**
     * Names of the eight series, indexed 0 to 7 to line up with the color entries built in
     * onClick.
     */
    public final EditText series0NameEdit;
    public final EditText series1NameEdit;
    public final EditText series2NameEdit;
    public final EditText series3NameEdit;
    public final EditText series4NameEdit;
    public final EditText series5NameEdit;
    public final EditText series6NameEdit;
    public final EditText series7NameEdit;

    /**
     * Only stores references; no view is read until onClick, so what gets saved is the dialog's
     * content at the moment the button is pressed.
     */
    public SaveSettingsClickListener(BlueToothMainActivity activity, EditText receiveEdit,
            EditText xLabelEdit, EditText leftLabelEdit, EditText rightLabelEdit, EditText pointsEdit,
            EditText minYEdit, EditText maxYEdit, CheckBox autoscaleYCheck, CheckBox logYCheck,
            CheckBox gridCheck, CheckBox legendCheck, CheckBox minMaxCheck, CheckBox extraCheck,
            RadioButton gi0Radio, RadioButton gi1Radio, RadioButton gi2Radio, RadioButton gi3Radio,
            RadioButton hi0Radio, RadioButton hi1Radio, RadioButton hi2Radio, RadioButton hi3Radio,
            RadioButton vh1Radio, RadioButton vh2Radio, RadioButton vh3Radio, RadioButton vh4Radio,
            RadioButton vh5Radio, RadioButton vh6Radio, RadioButton vh7Radio, RadioButton vh8Radio,
            EditText series0NameEdit, EditText series1NameEdit, EditText series2NameEdit,
            EditText series3NameEdit, EditText series4NameEdit, EditText series5NameEdit,
            EditText series6NameEdit, EditText series7NameEdit) {
        this.activity = activity;
        this.receiveEdit = receiveEdit;
        this.xLabelEdit = xLabelEdit;
        this.leftLabelEdit = leftLabelEdit;
        this.rightLabelEdit = rightLabelEdit;
        this.pointsEdit = pointsEdit;
        this.minYEdit = minYEdit;
        this.maxYEdit = maxYEdit;
        this.autoscaleYCheck = autoscaleYCheck;
        this.logYCheck = logYCheck;
        this.gridCheck = gridCheck;
        this.legendCheck = legendCheck;
        this.minMaxCheck = minMaxCheck;
        this.extraCheck = extraCheck;
        this.gi0Radio = gi0Radio;
        this.gi1Radio = gi1Radio;
        this.gi2Radio = gi2Radio;
        this.gi3Radio = gi3Radio;
        this.hi0Radio = hi0Radio;
        this.hi1Radio = hi1Radio;
        this.hi2Radio = hi2Radio;
        this.hi3Radio = hi3Radio;
        this.vh1Radio = vh1Radio;
        this.vh2Radio = vh2Radio;
        this.vh3Radio = vh3Radio;
        this.vh4Radio = vh4Radio;
        this.vh5Radio = vh5Radio;
        this.vh6Radio = vh6Radio;
        this.vh7Radio = vh7Radio;
        this.vh8Radio = vh8Radio;
        this.series0NameEdit = series0NameEdit;
        this.series1NameEdit = series1NameEdit;
        this.series2NameEdit = series2NameEdit;
        this.series3NameEdit = series3NameEdit;
        this.series4NameEdit = series4NameEdit;
        this.series5NameEdit = series5NameEdit;
        this.series6NameEdit = series6NameEdit;
        this.series7NameEdit = series7NameEdit;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // Shared parse-success flag, set again by each of the three number conversions below.
        boolean c;
        // Color loop counter starts at 1 because entry 0 seeds the color string before the loop.
        int i2 = 1;
        // A negative pendingGraphIndex means no graph is selected, so nothing is saved and only an
        // error Toast is shown.
        if (BlueToothMainActivity.pendingGraphIndex >= 0) {
            // The raw text is stored first and then trimmed in place; an empty entry has length 0
            // and is kept as is.
            BlueToothMainActivity.graphChars[BlueToothMainActivity.pendingGraphIndex][BlueToothMainActivity.currentPanel] = this.receiveEdit.getText().toString();
            if (BlueToothMainActivity.graphChars[BlueToothMainActivity.pendingGraphIndex][BlueToothMainActivity.currentPanel].length() > 1) {
                String[][] strArr = BlueToothMainActivity.graphChars;
                int n = BlueToothMainActivity.pendingGraphIndex;
                int n2 = BlueToothMainActivity.currentPanel;
                // For example, "AB" is cut to "A", and the Toast then reports 'A'.
                strArr[n][n2] = strArr[n][n2].substring(0, 1);
                BlueToothMainActivity.toast = Toast.makeText(this.activity, "Shortened Receive String to first character '" + BlueToothMainActivity.graphChars[BlueToothMainActivity.pendingGraphIndex][BlueToothMainActivity.currentPanel] + "' only!", Toast.LENGTH_SHORT);
                BlueToothMainActivity.toast.setGravity(17, 0, 0);
                BlueToothMainActivity.toast.show();
            }
            // Labels are stored exactly as typed, with no length or empty check.
            BlueToothMainActivity.graphXLabels[BlueToothMainActivity.pendingGraphIndex][BlueToothMainActivity.currentPanel] = this.xLabelEdit.getText().toString();
            BlueToothMainActivity.graphLeftLabels[BlueToothMainActivity.pendingGraphIndex][BlueToothMainActivity.currentPanel] = this.leftLabelEdit.getText().toString();
            BlueToothMainActivity.graphRightLabels[BlueToothMainActivity.pendingGraphIndex][BlueToothMainActivity.currentPanel] = this.rightLabelEdit.getText().toString();
            // Starts at 0 but is only used when parsing succeeds.
            int i3 = 0;
            try {
                // Integer.valueOf throws NumberFormatException for empty text, decimals or values
                // beyond int range, which leads to the catch below.
                i3 = Integer.valueOf(this.pointsEdit.getText().toString());
                c = true;
            } catch (NumberFormatException e) {
                Exception e2 = e;
                c = false;
                e2.printStackTrace();
                // Only a Toast is shown; c is false, so the stored point count is left untouched.
                BlueToothMainActivity.toast = Toast.makeText(this.activity, "Could not convert No of Data Points to a number!", Toast.LENGTH_SHORT);
                BlueToothMainActivity.toast.setGravity(17, 0, 0);
                BlueToothMainActivity.toast.show();
            }
            // Clamps to 5..1000 before storing: "2" is stored as 5, "2500" as 1000 and "300"
            // unchanged. After a parse failure nothing is written and the old count stays.
            if (c) {
                if (i3 < 5) {
                    BlueToothMainActivity.toast = Toast.makeText(this.activity, "Number of Graph Data Points increased to minimum (" + String.valueOf(5) + ")!", Toast.LENGTH_SHORT);
                    BlueToothMainActivity.toast.setGravity(17, 0, 0);
                    BlueToothMainActivity.toast.show();
                    i3 = 5;
                } else if (i3 > 1000) {
                    BlueToothMainActivity.toast = Toast.makeText(this.activity, "Number of Graph Data Points decreased to maximum (" + String.valueOf(1000) + ")!", Toast.LENGTH_SHORT);
                    BlueToothMainActivity.toast.setGravity(17, 0, 0);
                    BlueToothMainActivity.toast.show();
                    i3 = 1000;
                }
                BlueToothMainActivity.graphDataPoints[BlueToothMainActivity.pendingGraphIndex][BlueToothMainActivity.currentPanel] = i3;
            }
            // Begins at the stored minimum, so f still holds a usable min when parsing fails, and
            // the max check below compares against it.
            float f = BlueToothMainActivity.graphYMins[BlueToothMainActivity.pendingGraphIndex][BlueToothMainActivity.currentPanel];
            try {
                // An empty or non-numeric box throws, which keeps the stored minimum in f.
                f = Float.valueOf(this.minYEdit.getText().toString());
                c = true;
            } catch (NumberFormatException e3) {
                e3.printStackTrace();
                BlueToothMainActivity.toast = Toast.makeText(this.activity, "Could not convert Min Y Value to a number!", Toast.LENGTH_SHORT);
                BlueToothMainActivity.toast.setGravity(17, 0, 0);
                BlueToothMainActivity.toast.show();
                c = false;
            }
            if (c) {
                BlueToothMainActivity.graphYMins[BlueToothMainActivity.pendingGraphIndex][BlueToothMainActivity.currentPanel] = f;
            }
            // Max Y starts from the stored value too, so a parse failure keeps the old maximum,
            // which is still checked against the new min Y.
            float f2 = BlueToothMainActivity.graphYMaxes[BlueToothMainActivity.pendingGraphIndex][BlueToothMainActivity.currentPanel];
            try {
                f2 = Float.valueOf(this.maxYEdit.getText().toString());
                c = true;
            } catch (NumberFormatException e4) {
                e4.printStackTrace();
                BlueToothMainActivity.toast = Toast.makeText(this.activity, "Could not convert Max Y Value to a number!", Toast.LENGTH_SHORT);
                BlueToothMainActivity.toast.setGravity(17, 0, 0);
                BlueToothMainActivity.toast.show();
                c = false;
            }
            // Max is written when parsing succeeded, or when the max (new, or stored after a
            // failed parse) is not above the min. Example: min 10 and max 4 gives max 11.0, while
            // a failed parse with a stored max of 50 and min 10 writes nothing.
            if (c || f2 <= f) {
                if (f2 <= f) {
                    // Adds exactly 1.0 to the min, so min -2.5 with max -3 gives -1.5.
                    f2 = f + 1.0f;
                    BlueToothMainActivity.toast = Toast.makeText(this.activity, "Max Y Value must be greater than Min Y.  Increased Max Y to " + String.valueOf(f2) + "!", Toast.LENGTH_SHORT);
                    BlueToothMainActivity.toast.setGravity(17, 0, 0);
                    BlueToothMainActivity.toast.show();
                }
                BlueToothMainActivity.graphYMaxes[BlueToothMainActivity.pendingGraphIndex][BlueToothMainActivity.currentPanel] = f2;
            }
            // Checkbox states are copied as they are; the autoscale and log flags do not change
            // the min and max stored above.
            BlueToothMainActivity.graphAutoscaleY[BlueToothMainActivity.pendingGraphIndex][BlueToothMainActivity.currentPanel] = this.autoscaleYCheck.isChecked();
            BlueToothMainActivity.graphLogY[BlueToothMainActivity.pendingGraphIndex][BlueToothMainActivity.currentPanel] = this.logYCheck.isChecked();
            // The grid box sets both the Y and the X grid flags to the same value.
            if (this.gridCheck.isChecked()) {
                BlueToothMainActivity.graphGridY[BlueToothMainActivity.pendingGraphIndex][BlueToothMainActivity.currentPanel] = true;
                BlueToothMainActivity.graphGridX[BlueToothMainActivity.pendingGraphIndex][BlueToothMainActivity.currentPanel] = true;
            } else {
                BlueToothMainActivity.graphGridY[BlueToothMainActivity.pendingGraphIndex][BlueToothMainActivity.currentPanel] = false;
                BlueToothMainActivity.graphGridX[BlueToothMainActivity.pendingGraphIndex][BlueToothMainActivity.currentPanel] = false;
            }
            BlueToothMainActivity.graphLegend[BlueToothMainActivity.pendingGraphIndex][BlueToothMainActivity.currentPanel] = this.legendCheck.isChecked();
            BlueToothMainActivity.graphMinMax[BlueToothMainActivity.pendingGraphIndex][BlueToothMainActivity.currentPanel] = this.minMaxCheck.isChecked();
            BlueToothMainActivity.graphExtraOptions[BlueToothMainActivity.pendingGraphIndex][BlueToothMainActivity.currentPanel] = this.extraCheck.isChecked();
            // Each later checked radio overrides an earlier one; with none checked, n3 keeps the
            // stored line size.
            int n3 = BlueToothMainActivity.graphLineSizes[BlueToothMainActivity.pendingGraphIndex][BlueToothMainActivity.currentPanel];
            if (this.gi0Radio.isChecked()) {
                n3 = 0;
            }
            if (this.gi1Radio.isChecked()) {
                n3 = 1;
            }
            if (this.gi2Radio.isChecked()) {
                n3 = 2;
            }
            if (this.gi3Radio.isChecked()) {
                n3 = 3;
            }
            BlueToothMainActivity.graphLineSizes[BlueToothMainActivity.pendingGraphIndex][BlueToothMainActivity.currentPanel] = n3;
            // Marker size uses the same override order as line size.
            int n4 = BlueToothMainActivity.graphMarkerSizes[BlueToothMainActivity.pendingGraphIndex][BlueToothMainActivity.currentPanel];
            if (this.hi0Radio.isChecked()) {
                n4 = 0;
            }
            if (this.hi1Radio.isChecked()) {
                n4 = 1;
            }
            if (this.hi2Radio.isChecked()) {
                n4 = 2;
            }
            if (this.hi3Radio.isChecked()) {
                n4 = 3;
            }
            BlueToothMainActivity.graphMarkerSizes[BlueToothMainActivity.pendingGraphIndex][BlueToothMainActivity.currentPanel] = n4;
            // Trace count follows the same pattern, with values 1 to 8 instead of 0 to 3.
            int n5 = BlueToothMainActivity.graphTraceCounts[BlueToothMainActivity.pendingGraphIndex][BlueToothMainActivity.currentPanel];
            if (this.vh1Radio.isChecked()) {
                n5 = 1;
            }
            if (this.vh2Radio.isChecked()) {
                n5 = 2;
            }
            if (this.vh3Radio.isChecked()) {
                n5 = 3;
            }
            if (this.vh4Radio.isChecked()) {
                n5 = 4;
            }
            if (this.vh5Radio.isChecked()) {
                n5 = 5;
            }
            if (this.vh6Radio.isChecked()) {
                n5 = 6;
            }
            if (this.vh7Radio.isChecked()) {
                n5 = 7;
            }
            if (this.vh8Radio.isChecked()) {
                n5 = 8;
            }
            BlueToothMainActivity.graphTraceCounts[BlueToothMainActivity.pendingGraphIndex][BlueToothMainActivity.currentPanel] = n5;
            // Series names are stored per graph, not per panel, and all eight are always
            // written.
            BlueToothMainActivity.stateStrings[BlueToothMainActivity.pendingGraphIndex][0] = this.series0NameEdit.getText().toString();
            BlueToothMainActivity.stateStrings[BlueToothMainActivity.pendingGraphIndex][1] = this.series1NameEdit.getText().toString();
            BlueToothMainActivity.stateStrings[BlueToothMainActivity.pendingGraphIndex][2] = this.series2NameEdit.getText().toString();
            BlueToothMainActivity.stateStrings[BlueToothMainActivity.pendingGraphIndex][3] = this.series3NameEdit.getText().toString();
            BlueToothMainActivity.stateStrings[BlueToothMainActivity.pendingGraphIndex][4] = this.series4NameEdit.getText().toString();
            BlueToothMainActivity.stateStrings[BlueToothMainActivity.pendingGraphIndex][5] = this.series5NameEdit.getText().toString();
            BlueToothMainActivity.stateStrings[BlueToothMainActivity.pendingGraphIndex][6] = this.series6NameEdit.getText().toString();
            BlueToothMainActivity.stateStrings[BlueToothMainActivity.pendingGraphIndex][7] = this.series7NameEdit.getText().toString();
            // Joins the eight names with commas into the panel's trace labels: names a to h give
            // "a,b,c,d,e,f,g,h", and an empty name still leaves its comma, so each series keeps
            // its position.
            String str = BlueToothMainActivity.stateStrings[BlueToothMainActivity.pendingGraphIndex][0];
            // The click parameter is reused as the join loop counter; its incoming value is not
            // read anywhere else.
            i = 1;
            while (i < 8) {
                str = str + "," + BlueToothMainActivity.stateStrings[BlueToothMainActivity.pendingGraphIndex][i];
                i++;
            }
            BlueToothMainActivity.graphTraceLabels[BlueToothMainActivity.pendingGraphIndex][BlueToothMainActivity.currentPanel] = str;
            // Builds one "R..G..B.." entry per series from stateIntE, stateIntF and stateIntG and
            // joins them with commas; values 255, 0 and 0 for series 0 make "R255G0B0" the first
            // entry.
            String str2 = "R" + BlueToothMainActivity.stateIntE[BlueToothMainActivity.pendingGraphIndex][0] + "G" + BlueToothMainActivity.stateIntF[BlueToothMainActivity.pendingGraphIndex][0] + "B" + BlueToothMainActivity.stateIntG[BlueToothMainActivity.pendingGraphIndex][0];
            while (i2 < 8) {
                str2 = str2 + ",R" + BlueToothMainActivity.stateIntE[BlueToothMainActivity.pendingGraphIndex][i2] + "G" + BlueToothMainActivity.stateIntF[BlueToothMainActivity.pendingGraphIndex][i2] + "B" + BlueToothMainActivity.stateIntG[BlueToothMainActivity.pendingGraphIndex][i2];
                i2++;
            }
            BlueToothMainActivity.graphTraceColors[BlueToothMainActivity.pendingGraphIndex][BlueToothMainActivity.currentPanel] = str2;
            // Runs only after every array above is updated, so initGraph sees the complete new
            // settings for this graph.
            BlueToothMainActivity.initGraph(BlueToothMainActivity.pendingGraphIndex, false);
        } else {
            // Uses a local Toast rather than the shared BlueToothMainActivity.toast field used
            // above.
            Toast toast = Toast.makeText(this.activity, "error!", Toast.LENGTH_SHORT);
            toast.setGravity(17, 0, 0);
            toast.show();
        }
        // Cleared on both paths, so a rejected save still ends the pending state.
        BlueToothMainActivity.dataPending = false;
    }
}
