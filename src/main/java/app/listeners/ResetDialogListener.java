/*
 * Opens a confirmation dialog when its view is clicked. It holds the activity and the settings
 * widgets so the reset handlers can reach them. The dialog uses the reset_defaults layout and
 * wires Cancel and OK to ResetDefaultsListener with actions 1 and 0, each pointing back to this
 * object.
 */
package app.listeners;

import android.app.AlertDialog;
import android.media.AudioManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import com.ralvalor.arduinobluetooth.BlueToothMainActivity;
import com.ralvalor.arduinobluetooth.R;

public final class ResetDialogListener implements View.OnClickListener
{
   public final BlueToothMainActivity activity;
   public final CheckBox firstCheckBox;
   public final CheckBox secondCheckBox;
   public final CheckBox thirdCheckBox;
   public final CheckBox fourthCheckBox;
   public final CheckBox fifthCheckBox;
   public final Button resetButton;

   public ResetDialogListener(BlueToothMainActivity activity, CheckBox firstCheckBox, CheckBox secondCheckBox, CheckBox thirdCheckBox, CheckBox fourthCheckBox, CheckBox fifthCheckBox, Button resetButton)
   {
      this.activity = activity;
      this.firstCheckBox = firstCheckBox;
      this.secondCheckBox = secondCheckBox;
      this.thirdCheckBox = thirdCheckBox;
      this.fourthCheckBox = fourthCheckBox;
      this.fifthCheckBox = fifthCheckBox;
      this.resetButton = resetButton;
   }
   // Open dialog to confirm a reset of the application to default values
   @Override
   public final void onClick(View v)
   {
      //Setup the dialog
      BlueToothMainActivity activity = this.activity;

      View view = LayoutInflater.from(activity).inflate(R.layout.reset_defaults, null);
      AlertDialog.Builder builder = new AlertDialog.Builder(activity);
      builder.setView(view);
      // The dialog is not cancelable, so the back key and outside taps do not dismiss it; only the
      // two buttons close it.
      builder.setCancelable(false)
            .setNegativeButton("Cancel", new ResetDefaultsListener(this, 1))
            .setPositiveButton("OK", new ResetDefaultsListener(this, 0));
      AlertDialog alertDialog = builder.create();
      // While the dialog is up, the volume keys adjust the music stream.
      alertDialog.setVolumeControlStream(AudioManager.STREAM_MUSIC);
      // show must come before the getButton calls below, because the dialog's buttons exist only
      // once it is shown.
      alertDialog.show();

      // match the global sound effects setting
      alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setSoundEffectsEnabled(BlueToothMainActivity.soundEffectsEnabled);
      alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setSoundEffectsEnabled(BlueToothMainActivity.soundEffectsEnabled);
   }
}
