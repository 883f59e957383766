/*
 * Hides or shows an edit field and a text view together when a radio group's selection changes.
 * The choice depends on which of the two given radio buttons is checked, not on the checkedId
 * passed in.
 */
package app.listeners;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

public final class DualVisibilityListener implements RadioGroup.OnCheckedChangeListener
{
   public final RadioButton firstRadio;
   public final EditText firstView;
   public final TextView secondView;
   public final RadioButton secondRadio;

   public DualVisibilityListener(RadioButton firstRadio, EditText firstView, TextView secondView, RadioButton secondRadio)
   {
      this.firstRadio = firstRadio;
      this.firstView = firstView;
      this.secondView = secondView;
      this.secondRadio = secondRadio;
   }
   // Show or hide two views depending on the radio buttons settings
   @Override
   public final void onCheckedChanged(RadioGroup group, int checkedId)
   {
      // If neither radio is checked, both views keep their current visibility.
      if (firstRadio.isChecked()) //hide
      {
         // INVISIBLE keeps the views' layout space, so surrounding widgets do not shift when they
         // hide.
         firstView.setVisibility(View.INVISIBLE);
         secondView.setVisibility(View.INVISIBLE);
      }
      else if(secondRadio.isChecked()) //show
      {
         firstView.setVisibility(View.VISIBLE);
         secondView.setVisibility(View.VISIBLE);
      }
   }
}
