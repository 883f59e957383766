package app.listeners;

import android.content.DialogInterface;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Toast;

import com.ralvalor.arduinobluetooth.BlueToothMainActivity;

/**
 * Writes the channel dialog's fields into the per-row, per-page arrays, correcting bad input and
 * reporting each change in a toast.
 */
public final class ChannelSettingsSaveListener implements DialogInterface.OnClickListener
{
   public final BlueToothMainActivity activity;
   public final EditText textEdit;
   public final EditText valueEdit;
   public final RadioButton fixedRadio;
   public final EditText repeatEdit;
   public final RadioButton enabledRadio;
   public final EditText minEdit;
   public final EditText maxEdit;

   public ChannelSettingsSaveListener(BlueToothMainActivity activity, EditText textEdit, EditText valueEdit, RadioButton fixedRadio, EditText repeatEdit, RadioButton enabledRadio, EditText minEdit, EditText maxEdit)
   {
      this.activity = activity;
      this.textEdit = textEdit;
      this.valueEdit = valueEdit;
      this.fixedRadio = fixedRadio;
      this.repeatEdit = repeatEdit;
      this.enabledRadio = enabledRadio;
      this.minEdit = minEdit;
      this.maxEdit = maxEdit;
   }
   // Store the values entered in the channel settings dialog
   @Override
   public final void onClick(DialogInterface dialog, int id)
   {
      // A negative row means no row is selected, so nothing is written and only an error toast is
      // shown.
      if (BlueToothMainActivity.selectedPadIndex >= 0) // Check if correct row
      {
         int row = BlueToothMainActivity.selectedPadIndex;
         int page = BlueToothMainActivity.currentPanel;

         BlueToothMainActivity.padLabels[row][page] = textEdit.getText().toString();
         BlueToothMainActivity.padDefaults[row][page] = valueEdit.getText().toString();

         if (fixedRadio.isChecked())
         {
            BlueToothMainActivity.padRepeatEnabled[row][page] = false;
         }
         else
         {
            BlueToothMainActivity.padRepeatEnabled[row][page] = true;

            // Used only in repeat mode: unparsable text becomes 100 ms, and anything below 50 ms
            // is raised to 50.
            int time;
            try
            {
               time = Integer.parseInt(repeatEdit.getText().toString());
            }
            catch (NumberFormatException nfe)
            {
               time = 100;
               Toast toast = Toast.makeText(activity, "Number Exception. Repeat time set to "+time+"ms", Toast.LENGTH_SHORT); // Toast provides a more subtle message dialog that gets out of the way after a short period of time.
               toast.setGravity(Gravity.CENTER, 0, 0); // Defines position on the screen
               toast.show();
            }
            if (time < 50)
            {
               time = 50;
               Toast toast = Toast.makeText(activity, "Min allowed repeat time is "+time+"ms!", Toast.LENGTH_SHORT); // Toast provides a more subtle message dialog that gets out of the way after a short period of time.
               toast.setGravity(Gravity.CENTER, 0, 0); // Defines position on the screen
               toast.show();
            }

            BlueToothMainActivity.padRepeatTimes[row][page] = time;
         }

         if (enabledRadio.isChecked())
         {
            BlueToothMainActivity.padStandardMode[row][page] = true;
         }
         else
         {
            BlueToothMainActivity.padStandardMode[row][page] = false;
         }

         // Min and max are parsed separately; a field that fails to parse keeps its previously
         // stored value.
         int tempHigh = 0;
         boolean flagData = true;
         try
         {
            tempHigh = Integer.valueOf(minEdit.getText().toString()).intValue();
         } catch (NumberFormatException e)
         {
            flagData = false;
            e.printStackTrace();
            BlueToothMainActivity.toast = Toast.makeText(activity,"Could not covert Min value to a number!", Toast.LENGTH_SHORT); // Toast provides a more subtle message dialog that gets out of the way after a short period of time.
            BlueToothMainActivity.toast.setGravity(Gravity.CENTER, 0, 0); // Defines position on the screen
            BlueToothMainActivity.toast.show();
         }

         if (flagData)
         {
            BlueToothMainActivity.padMinValues[row][page] = tempHigh;
         }

         tempHigh = 0;
         flagData = true;

         try
         {
            tempHigh = Integer.valueOf(maxEdit.getText().toString()).intValue();
         } catch (NumberFormatException e)
         {
            flagData = false;
            e.printStackTrace();
            BlueToothMainActivity.toast = Toast.makeText(activity, "Could not covert Max value to a number!", Toast.LENGTH_SHORT); // Toast provides a more subtle message dialog that gets out of the way after a short period of time.
            BlueToothMainActivity.toast.setGravity(Gravity.CENTER, 0, 0); // Defines position on the screen
            BlueToothMainActivity.toast.show();
         }

         if (flagData)
         {
            BlueToothMainActivity.padMaxValues[row][page] = tempHigh;
         }

         // Compared as floats
         float maxValue = BlueToothMainActivity.padMaxValues[row][page];
         float minValue = BlueToothMainActivity.padMinValues[row][page];
         // The max is forced strictly above the min, e.g. min 10 with max 10 or lower becomes max
         // 11.
         if (maxValue <= minValue)
         {
            BlueToothMainActivity.padMaxValues[row][page] = (int) (minValue + 1.0f);
            BlueToothMainActivity.toast = Toast.makeText(activity, "Max value must be greater than min value, increased to "+String.valueOf(BlueToothMainActivity.padMaxValues[row][page])+"!", Toast.LENGTH_SHORT); // Toast provides a more subtle message dialog that gets out of the way after a short period of time.
            BlueToothMainActivity.toast.setGravity(Gravity.CENTER, 0, 0); // Defines position on the screen
            BlueToothMainActivity.toast.show();
         }
      }
      else // selectedPadIndex<0
      {
         Toast toast = Toast.makeText(activity, "error!", Toast.LENGTH_SHORT); // Toast provides a more subtle message dialog that gets out of the way after a short period of time.
         toast.setGravity(Gravity.CENTER, 0, 0); // Defines position on the screen
         toast.show();
      }

      // Cleared on every path, including the invalid row case.
      BlueToothMainActivity.dataPending = false;
   }
}
