/*
 * Hides an edit field when one radio button is checked and shows it when another is, in response
 * to changes in a radio group.
 */
package app.listeners;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

public final class VisibilityToggleListener implements RadioGroup.OnCheckedChangeListener
{
   public final RadioButton enabledRadio;
   public final EditText editText;
   public final RadioButton disabledRadio;

   /**
    * Parameter order differs from field order: the edit field comes first, then the radio that
    * hides it, then the radio that shows it.
    */
   public VisibilityToggleListener(EditText editText, RadioButton enabledRadio, RadioButton disabledRadio)
   {
      this.enabledRadio = enabledRadio;
      this.editText = editText;
      this.disabledRadio = disabledRadio;
   }
   // Hide or show the edit field according to the relevant radio button state
   @Override
   public final void onCheckedChanged(RadioGroup group, int checkedId)
   {
      // INVISIBLE keeps the field's space, and with neither radio checked nothing changes.
      if (enabledRadio.isChecked()) //hide
      {
         editText.setVisibility(View.INVISIBLE);
      }
      else if(disabledRadio.isChecked()) //show
      {
         editText.setVisibility(View.VISIBLE);
      }
   }
}
