/*
 * Copies the tapped list entry into a text view: onItemClick writes items[position] into
 * targetView when the position is below limit and ignores taps at or beyond it. Both switch
 * branches do the same, so instanceKey never changes the result.
 */
package app.listeners;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

public final class ListItemClickListener implements AdapterView.OnItemClickListener {
   /**
    * Taps at positions from limit upward are ignored; limit must not exceed items.length, or an
    * in-range tap throws ArrayIndexOutOfBoundsException.
    */
   public final int limit;
   public final int instanceKey;
   public final String[] items;
   public final TextView targetView;

   public ListItemClickListener(int limit, TextView targetView, String[] items, int instanceKey) {
      this.instanceKey = instanceKey;
      this.limit = limit;
      this.targetView = targetView;
      this.items = items;
   }

   @Override
   public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
      int instanceKey = this.instanceKey;
      TextView targetView = this.targetView;
      String[] items = this.items;
      switch(instanceKey) {
      case 0:
         if(position < this.limit) {
            targetView.setText(items[position]);
         }
         break;
      default:
         if(position < this.limit) {
            targetView.setText(items[position]);
         }
      }

   }
}
