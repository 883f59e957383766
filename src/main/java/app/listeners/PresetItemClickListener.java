/*
 * Fills an edit field with the recent entry tapped in a list, read from the main activity's
 * recentLinks at the tapped row position.
 */
package app.listeners;

import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.ralvalor.arduinobluetooth.BlueToothMainActivity;

public final class PresetItemClickListener implements AdapterView.OnItemClickListener
{
   public final EditText editText;

   public PresetItemClickListener(EditText editText)
   {
      this.editText = editText;
   }
   // Copy the selected entry into the text field
   @Override
   public final void onItemClick(AdapterView parent, View view, int which, long id)
   {
      // Rows at or past recentCount hold no stored entry, so taps on them are ignored.
      if (which < BlueToothMainActivity.recentCount)
      {
         final String result = BlueToothMainActivity.recentLinks[which];

         editText.setText(result);
      }
   }
}
