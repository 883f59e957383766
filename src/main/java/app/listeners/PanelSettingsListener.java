/*
 * Saves the graph settings dialog into the activity's static per-graph, per-panel arrays when it
 * is confirmed. The graph being edited is BlueToothMainActivity.pendingGraphIndex, and the panel
 * is currentPanel. Each text field is parsed and checked on its own, and a field that fails to
 * parse or breaks a rule shows a centred toast and keeps, or corrects, the stored value instead of
 * aborting the rest. Checkboxes are copied straight across, and each radio group is reduced to one
 * number. Series names and colours are then joined into comma-separated strings, and initGraph
 * rebuilds the graph from the stored values. dataPending is cleared on both the success and the
 * error path.
 */
package app.listeners;

import android.content.DialogInterface;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Toast;

import app.util.CsvJoiner;

import com.ralvalor.arduinobluetooth.BlueToothMainActivity;

public final class PanelSettingsListener implements DialogInterface.OnClickListener {
   public final BlueToothMainActivity activity;
   public final EditText receiveString;
   public final EditText xLabel;
   public final EditText leftLabel;
   public final EditText rightLabel;
   public final EditText dataPointCount;
   public final EditText minY;
   public final EditText maxY;
   public final EditText minX;
   public final EditText maxX;
   public final CheckBox autoscaleXEnabled;
   public final CheckBox autoscaleYEnabled;
   public final CheckBox logYEnabled;
   public final CheckBox logXEnabled;
   public final CheckBox gridEnabled;
   public final CheckBox legendEnabled;
   public final CheckBox minMaxEnabled;
   public final CheckBox extraEnabled;
   public final RadioButton lineSizeNone;
   public final RadioButton lineSizeThin;
   public final RadioButton lineSizeMedium;
   public final RadioButton lineSizeWide;
   public final RadioButton markerSizeNone;
   public final RadioButton markerSizeSmall;
   public final RadioButton markerSizeMedium;
   public final RadioButton markerSizeLarge;
   public final RadioButton traceCount1;
   public final RadioButton traceCount2;
   public final RadioButton traceCount3;
   public final RadioButton traceCount4;
   public final RadioButton traceCount5;
   public final RadioButton traceCount6;
   public final RadioButton traceCount7;
   public final RadioButton traceCount8;
   public final EditText seriesName0;
   public final EditText seriesName1;
   public final EditText seriesName2;
   public final EditText seriesName3;
   public final EditText seriesName4;
   public final EditText seriesName5;
   public final EditText seriesName6;
   public final EditText seriesName7;

   public PanelSettingsListener(BlueToothMainActivity activity, EditText receiveString, EditText xLabel, EditText leftLabel, EditText rightLabel, EditText dataPointCount, EditText minY, EditText maxY, EditText minX, EditText maxX, CheckBox autoscaleXEnabled, CheckBox autoscaleYEnabled, CheckBox logYEnabled, CheckBox logXEnabled, CheckBox gridEnabled, CheckBox legendEnabled, CheckBox minMaxEnabled, CheckBox extraEnabled, RadioButton lineSizeNone, RadioButton lineSizeThin, RadioButton lineSizeMedium, RadioButton lineSizeWide, RadioButton markerSizeNone, RadioButton markerSizeSmall, RadioButton markerSizeMedium, RadioButton markerSizeLarge, RadioButton traceCount1, RadioButton traceCount2, RadioButton traceCount3, RadioButton traceCount4, RadioButton traceCount5, RadioButton traceCount6, RadioButton traceCount7, RadioButton traceCount8, EditText seriesName0, EditText seriesName1, EditText seriesName2, EditText seriesName3, EditText seriesName4, EditText seriesName5, EditText seriesName6, EditText seriesName7) {
      this.activity = activity;
      this.receiveString = receiveString;
      this.xLabel = xLabel;
      this.leftLabel = leftLabel;
      this.rightLabel = rightLabel;
      this.dataPointCount = dataPointCount;
      this.minY = minY;
      this.maxY = maxY;
      this.minX = minX;
      this.maxX = maxX;
      this.autoscaleXEnabled = autoscaleXEnabled;
      this.autoscaleYEnabled = autoscaleYEnabled;
      this.logYEnabled = logYEnabled;
      this.logXEnabled = logXEnabled;
      this.gridEnabled = gridEnabled;
      this.legendEnabled = legendEnabled;
      this.minMaxEnabled = minMaxEnabled;
      this.extraEnabled = extraEnabled;
      this.lineSizeNone = lineSizeNone;
      this.lineSizeThin = lineSizeThin;
      this.lineSizeMedium = lineSizeMedium;
      this.lineSizeWide = lineSizeWide;
      this.markerSizeNone = markerSizeNone;
      this.markerSizeSmall = markerSizeSmall;
      this.markerSizeMedium = markerSizeMedium;
      this.markerSizeLarge = markerSizeLarge;
      this.traceCount1 = traceCount1;
      this.traceCount2 = traceCount2;
      this.traceCount3 = traceCount3;
      this.traceCount4 = traceCount4;
      this.traceCount5 = traceCount5;
      this.traceCount6 = traceCount6;
      this.traceCount7 = traceCount7;
      this.traceCount8 = traceCount8;
      this.seriesName0 = seriesName0;
      this.seriesName1 = seriesName1;
      this.seriesName2 = seriesName2;
      this.seriesName3 = seriesName3;
      this.seriesName4 = seriesName4;
      this.seriesName5 = seriesName5;
      this.seriesName6 = seriesName6;
      this.seriesName7 = seriesName7;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      // A negative pendingGraphIndex means no graph is being edited: only an error toast is shown,
      // and dataPending is still cleared at the end.
      int graphIndex = BlueToothMainActivity.pendingGraphIndex;
      BlueToothMainActivity activity = this.activity;
      if(graphIndex >= 0) {
         // These arrays are indexed [graph][panel], so every write in this branch changes only
         // this graph on the current panel.
         String[][] receiveStrings = BlueToothMainActivity.graphChars;
         receiveStrings[BlueToothMainActivity.pendingGraphIndex][BlueToothMainActivity.currentPanel] = this.receiveString.getText().toString();
         // Only the first character of the receive string is kept: "AB" is stored as "A" and a
         // toast reports it, while an empty string is stored as it is.
         if(receiveStrings[BlueToothMainActivity.pendingGraphIndex][BlueToothMainActivity.currentPanel].length() > 1) {
            receiveStrings[BlueToothMainActivity.pendingGraphIndex][BlueToothMainActivity.currentPanel] = receiveStrings[BlueToothMainActivity.pendingGraphIndex][BlueToothMainActivity.currentPanel].substring(0, 1);
            // Every message goes through the shared BlueToothMainActivity.toast field, centred
            // (gravity 17) with short duration 0; several problems in one click each show a toast,
            // and the field ends up holding the last.
            BlueToothMainActivity.toast = Toast.makeText(activity, "Shortened Receive String to first character '" + receiveStrings[BlueToothMainActivity.pendingGraphIndex][BlueToothMainActivity.currentPanel] + "' only!", 0);
            BlueToothMainActivity.toast.setGravity(17, 0, 0);
            BlueToothMainActivity.toast.show();
         }

         BlueToothMainActivity.graphXLabels[BlueToothMainActivity.pendingGraphIndex][BlueToothMainActivity.currentPanel] = this.xLabel.getText().toString();
         BlueToothMainActivity.graphLeftLabels[BlueToothMainActivity.pendingGraphIndex][BlueToothMainActivity.currentPanel] = this.leftLabel.getText().toString();
         BlueToothMainActivity.graphRightLabels[BlueToothMainActivity.pendingGraphIndex][BlueToothMainActivity.currentPanel] = this.rightLabel.getText().toString();
         int pointCount;
         boolean pointCountValid;
         // Integer.valueOf throws NumberFormatException on empty or non-integer text such as
         // "12.5"; pointCountValid then stays false and the stored count is not overwritten.
         try {
            pointCount = Integer.valueOf(this.dataPointCount.getText().toString());
            pointCountValid = true;
         } catch (NumberFormatException exception) {
            exception.printStackTrace();
            BlueToothMainActivity.toast = Toast.makeText(activity, "Could not convert No of Data Points to a number!", 0);
            BlueToothMainActivity.toast.setGravity(17, 0, 0);
            BlueToothMainActivity.toast.show();
            pointCount = 0;
            pointCountValid = false;
         }

         if(pointCountValid) {
            // The count is clamped to 5..1000: 3 becomes 5 and 2500 becomes 1000, each with a
            // toast, while values from 5 to 1000 are stored unchanged.
            if(pointCount < 5) {
               BlueToothMainActivity.toast = Toast.makeText(activity, "Number of Graph Data Points increased to minimum (" + String.valueOf(5) + ")!", 0);
               BlueToothMainActivity.toast.setGravity(17, 0, 0);
               BlueToothMainActivity.toast.show();
               pointCount = 5;
            } else if(pointCount > 1000) {
               BlueToothMainActivity.toast = Toast.makeText(activity, "Number of Graph Data Points decreased to maximum (" + String.valueOf(1000) + ")!", 0);
               BlueToothMainActivity.toast.setGravity(17, 0, 0);
               BlueToothMainActivity.toast.show();
               pointCount = 1000;
            }

            BlueToothMainActivity.graphDataPoints[BlueToothMainActivity.pendingGraphIndex][BlueToothMainActivity.currentPanel] = pointCount;
         }

         // minYValue starts as the stored minimum, so when the typed Min Y fails to parse, the Max
         // Y check below compares against the minimum still in place.
         float minYValue = BlueToothMainActivity.graphYMins[BlueToothMainActivity.pendingGraphIndex][BlueToothMainActivity.currentPanel];
         boolean minYValid;
         try {
            minYValue = Float.valueOf(this.minY.getText().toString());
            minYValid = true;
         } catch (NumberFormatException exception) {
            exception.printStackTrace();
            BlueToothMainActivity.toast = Toast.makeText(activity, "Could not convert Min Y Value to a number!", 0);
            BlueToothMainActivity.toast.setGravity(17, 0, 0);
            BlueToothMainActivity.toast.show();
            minYValid = false;
         }

         if(minYValid) {
            BlueToothMainActivity.graphYMins[BlueToothMainActivity.pendingGraphIndex][BlueToothMainActivity.currentPanel] = minYValue;
         }

         float maxXValue = 0.0F;
         float maxYValue;
         boolean maxYValid;
         try {
            maxYValue = Float.valueOf(this.maxY.getText().toString());
            maxYValid = true;
         } catch (NumberFormatException exception) {
            exception.printStackTrace();
            BlueToothMainActivity.toast = Toast.makeText(activity, "Could not convert Max Y Value to a number!", 0);
            BlueToothMainActivity.toast.setGravity(17, 0, 0);
            BlueToothMainActivity.toast.show();
            maxYValid = false;
            maxYValue = 0.0F;
         }

         if(maxYValid) {
            // Max Y must exceed Min Y: with Min Y 10 and a typed Max Y of 10 or 4, Max Y is stored
            // as 11. If Max Y fails to parse, the stored maximum is left as it was.
            if(maxYValue <= minYValue) {
               maxYValue = minYValue + 1.0F;
               BlueToothMainActivity.toast = Toast.makeText(activity, "Max Y Value must be greater than Min Y.  Increased Max Y to " + String.valueOf(maxYValue) + "!", 0);
               BlueToothMainActivity.toast.setGravity(17, 0, 0);
               BlueToothMainActivity.toast.show();
            }

            BlueToothMainActivity.graphYMaxes[BlueToothMainActivity.pendingGraphIndex][BlueToothMainActivity.currentPanel] = maxYValue;
         }

         // Same pattern for the X axis: minXValue falls back to the stored minimum, so the Max X
         // check has a value even when Min X was not a number.
         float minXValue = BlueToothMainActivity.graphXMins[BlueToothMainActivity.pendingGraphIndex][BlueToothMainActivity.currentPanel];
         boolean minXValid;
         try {
            minXValue = Float.valueOf(this.minX.getText().toString());
            minXValid = true;
         } catch (NumberFormatException exception) {
            exception.printStackTrace();
            BlueToothMainActivity.toast = Toast.makeText(activity, "Could not convert Min X Value to a number!", 0);
            BlueToothMainActivity.toast.setGravity(17, 0, 0);
            BlueToothMainActivity.toast.show();
            minXValid = false;
         }

         if(minXValid) {
            BlueToothMainActivity.graphXMins[BlueToothMainActivity.pendingGraphIndex][BlueToothMainActivity.currentPanel] = minXValue;
         }

         boolean maxXValid;
         try {
            maxXValue = Float.valueOf(this.maxX.getText().toString());
            maxXValid = true;
         } catch (NumberFormatException exception) {
            exception.printStackTrace();
            BlueToothMainActivity.toast = Toast.makeText(activity, "Could not convert Max X Value to a number!", 0);
            BlueToothMainActivity.toast.setGravity(17, 0, 0);
            BlueToothMainActivity.toast.show();
            maxXValid = false;
         }

         if(maxXValid) {
            // Example: Min X 0 with a typed Max X of -5 stores a Max X of 1.0 and reports it in a
            // toast.
            if(maxXValue <= minXValue) {
               maxXValue = minXValue + 1.0F;
               BlueToothMainActivity.toast = Toast.makeText(activity, "Max X Value must be greater than Min X.  Increased Max X to " + String.valueOf(maxXValue) + "!", 0);
               BlueToothMainActivity.toast.setGravity(17, 0, 0);
               BlueToothMainActivity.toast.show();
            }

            BlueToothMainActivity.graphXMaxes[BlueToothMainActivity.pendingGraphIndex][BlueToothMainActivity.currentPanel] = maxXValue;
         }

         // Checkbox states are copied without cross-checks, so autoscale and log scaling may be on
         // together for the same axis.
         BlueToothMainActivity.graphAutoscaleX[BlueToothMainActivity.pendingGraphIndex][BlueToothMainActivity.currentPanel] = this.autoscaleXEnabled.isChecked();
         BlueToothMainActivity.graphAutoscaleY[BlueToothMainActivity.pendingGraphIndex][BlueToothMainActivity.currentPanel] = this.autoscaleYEnabled.isChecked();
         BlueToothMainActivity.graphLogY[BlueToothMainActivity.pendingGraphIndex][BlueToothMainActivity.currentPanel] = this.logYEnabled.isChecked();
         BlueToothMainActivity.graphLogX[BlueToothMainActivity.pendingGraphIndex][BlueToothMainActivity.currentPanel] = this.logXEnabled.isChecked();
         // One checkbox sets both graphGridY and graphGridX, so the two always hold the same value
         // after this dialog.
         if(this.gridEnabled.isChecked()) {
            BlueToothMainActivity.graphGridY[BlueToothMainActivity.pendingGraphIndex][BlueToothMainActivity.currentPanel] = true;
            BlueToothMainActivity.graphGridX[BlueToothMainActivity.pendingGraphIndex][BlueToothMainActivity.currentPanel] = true;
         } else {
            BlueToothMainActivity.graphGridY[BlueToothMainActivity.pendingGraphIndex][BlueToothMainActivity.currentPanel] = false;
            BlueToothMainActivity.graphGridX[BlueToothMainActivity.pendingGraphIndex][BlueToothMainActivity.currentPanel] = false;
         }

         BlueToothMainActivity.graphLegend[BlueToothMainActivity.pendingGraphIndex][BlueToothMainActivity.currentPanel] = this.legendEnabled.isChecked();
         BlueToothMainActivity.graphMinMax[BlueToothMainActivity.pendingGraphIndex][BlueToothMainActivity.currentPanel] = this.minMaxEnabled.isChecked();
         BlueToothMainActivity.graphExtraOptions[BlueToothMainActivity.pendingGraphIndex][BlueToothMainActivity.currentPanel] = this.extraEnabled.isChecked();
         // Each radio group is read by a chain of ifs where a later checked button overrides an
         // earlier one; when no button in the group is checked, the value already stored is kept.
         // Example: only lineSizeMedium checked stores 2.
         int lineSize = BlueToothMainActivity.graphLineSizes[BlueToothMainActivity.pendingGraphIndex][BlueToothMainActivity.currentPanel];
         if(this.lineSizeNone.isChecked()) {
            lineSize = 0;
         }

         if(this.lineSizeThin.isChecked()) {
            lineSize = 1;
         }

         if(this.lineSizeMedium.isChecked()) {
            lineSize = 2;
         }

         if(this.lineSizeWide.isChecked()) {
            lineSize = 3;
         }

         BlueToothMainActivity.graphLineSizes[BlueToothMainActivity.pendingGraphIndex][BlueToothMainActivity.currentPanel] = lineSize;
         // The four marker size buttons map here, to 0..3; the trace count buttons feed graphTraceCounts
         // below.
         int markerSize = BlueToothMainActivity.graphMarkerSizes[BlueToothMainActivity.pendingGraphIndex][BlueToothMainActivity.currentPanel];
         if(this.markerSizeNone.isChecked()) {
            markerSize = 0;
         }

         if(this.markerSizeSmall.isChecked()) {
            markerSize = 1;
         }

         if(this.markerSizeMedium.isChecked()) {
            markerSize = 2;
         }

         if(this.markerSizeLarge.isChecked()) {
            markerSize = 3;
         }

         BlueToothMainActivity.graphMarkerSizes[BlueToothMainActivity.pendingGraphIndex][BlueToothMainActivity.currentPanel] = markerSize;
         // Trace count is 1..8 from the eight buttons; with none checked, the stored count is
         // kept.
         int channelCount = BlueToothMainActivity.graphTraceCounts[BlueToothMainActivity.pendingGraphIndex][BlueToothMainActivity.currentPanel];
         if(this.traceCount1.isChecked()) {
            channelCount = 1;
         }

         if(this.traceCount2.isChecked()) {
            channelCount = 2;
         }

         if(this.traceCount3.isChecked()) {
            channelCount = 3;
         }

         if(this.traceCount4.isChecked()) {
            channelCount = 4;
         }

         if(this.traceCount5.isChecked()) {
            channelCount = 5;
         }

         if(this.traceCount6.isChecked()) {
            channelCount = 6;
         }

         if(this.traceCount7.isChecked()) {
            channelCount = 7;
         }

         if(this.traceCount8.isChecked()) {
            channelCount = 8;
         }

         BlueToothMainActivity.graphTraceCounts[BlueToothMainActivity.pendingGraphIndex][BlueToothMainActivity.currentPanel] = channelCount;
         // Series names are stored in stateStrings[graph][series], indexed by graph and series
         // with no panel index, while the joined copy in graphTraceLabels is stored for the
         // current panel only.
         String[][] seriesNames = BlueToothMainActivity.stateStrings;
         seriesNames[BlueToothMainActivity.pendingGraphIndex][0] = this.seriesName0.getText().toString();
         seriesNames[BlueToothMainActivity.pendingGraphIndex][1] = this.seriesName1.getText().toString();
         seriesNames[BlueToothMainActivity.pendingGraphIndex][2] = this.seriesName2.getText().toString();
         seriesNames[BlueToothMainActivity.pendingGraphIndex][3] = this.seriesName3.getText().toString();
         seriesNames[BlueToothMainActivity.pendingGraphIndex][4] = this.seriesName4.getText().toString();
         seriesNames[BlueToothMainActivity.pendingGraphIndex][5] = this.seriesName5.getText().toString();
         seriesNames[BlueToothMainActivity.pendingGraphIndex][6] = this.seriesName6.getText().toString();
         seriesNames[BlueToothMainActivity.pendingGraphIndex][7] = this.seriesName7.getText().toString();
         // Joins the eight names with commas, starting from name 0: names "a" and "b" followed by
         // six empty names give "a,b,,,,,,".
         String joinedNames = seriesNames[BlueToothMainActivity.pendingGraphIndex][0];

         for(int series = 1; series < 8; ++series) {
            joinedNames = CsvJoiner.join(joinedNames, ",").append(BlueToothMainActivity.stateStrings[BlueToothMainActivity.pendingGraphIndex][series]).toString();
         }

         BlueToothMainActivity.graphTraceLabels[BlueToothMainActivity.pendingGraphIndex][BlueToothMainActivity.currentPanel] = joinedNames;

         // Comma separated "R<red>G<green>B<blue>" entry for each of the 8 series.
         StringBuilder redBuilder = new StringBuilder("R");
         // The colour values are not edited in this dialog: they are read from stateIntE,
         // stateIntF and stateIntG for this graph and written again into the current panel's
         // colour string.
         StringBuilder greenBuilder = CsvJoiner.join(ViewUtils.appendInt(BlueToothMainActivity.stateIntE[BlueToothMainActivity.pendingGraphIndex][0], redBuilder), "G");
         StringBuilder blueBuilder = CsvJoiner.join(ViewUtils.appendInt(BlueToothMainActivity.stateIntF[BlueToothMainActivity.pendingGraphIndex][0], greenBuilder), "B");
         String colors = ViewUtils.appendInt(BlueToothMainActivity.stateIntG[BlueToothMainActivity.pendingGraphIndex][0], blueBuilder);

         // Each later series adds ",R" and then its three values; with series 0 at 1, 2, 3 and
         // series 1 at 4, 5, 6, the string begins "R1G2B3,R4G5B6".
         for(int series = 1; series < 8; ++series) {
            StringBuilder nextRedBuilder = CsvJoiner.join(colors, ",R");
            StringBuilder nextGreenBuilder = CsvJoiner.join(ViewUtils.appendInt(BlueToothMainActivity.stateIntE[BlueToothMainActivity.pendingGraphIndex][series], nextRedBuilder), "G");
            StringBuilder nextBlueBuilder = CsvJoiner.join(ViewUtils.appendInt(BlueToothMainActivity.stateIntF[BlueToothMainActivity.pendingGraphIndex][series], nextGreenBuilder), "B");
            colors = ViewUtils.appendInt(BlueToothMainActivity.stateIntG[BlueToothMainActivity.pendingGraphIndex][series], nextBlueBuilder);
         }

         BlueToothMainActivity.graphTraceColors[BlueToothMainActivity.pendingGraphIndex][BlueToothMainActivity.currentPanel] = colors;
         // initGraph runs only after every setting above has been stored, so the rebuild sees the
         // new values for this graph.
         BlueToothMainActivity.initGraph(BlueToothMainActivity.pendingGraphIndex, false);
      } else {
         Toast toast = Toast.makeText(activity, "error!", 0);
         toast.setGravity(17, 0, 0);
         toast.show();
      }

      // Cleared on both branches, after any rebuild, so it does not depend on whether a graph was
      // being edited.
      BlueToothMainActivity.dataPending = false;
   }
}
