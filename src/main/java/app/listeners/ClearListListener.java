/*
 * Clears the recent-entries list kept on the main activity: the count drops to zero, the stored
 * strings are blanked, the list view gets its adapter again and the status text is emptied.
 */
package app.listeners;

import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvalor.arduinobluetooth.BlueToothMainActivity;

public final class ClearListListener implements View.OnClickListener
{
   public final ListView listView;
   public final ArrayAdapter adapter;
   public final TextView statusText;

   public ClearListListener(ListView listView, ArrayAdapter adapter, TextView statusText)
   {
      this.listView = listView;
      this.adapter = adapter;
      this.statusText = statusText;
   }

   @Override
   public final void onClick(View view)
   {
      // Erase old list
      BlueToothMainActivity.recentCount = 0;
      // Only the first 20 slots are blanked, so recentLinks must hold at least 20 entries.
      for (int i=0; i<20; i++)
      {
         BlueToothMainActivity.recentLinks[i] = "";
      }

      listView.setAdapter(adapter); // Assign the adapter to the list
      statusText.setText("");
   }
}
