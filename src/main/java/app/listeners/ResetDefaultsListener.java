/*
 * Handles the two buttons of the reset-confirmation dialog built by ResetDialogListener. OK
 * rewrites the main activity's static settings to their defaults, clears and resets all 20 panels
 * and channels, refreshes the channel settings and preset list, then brings the owner's check
 * boxes and reset button in line with the new values. Any other action cancels the dialog.
 */
package app.listeners;

import android.content.DialogInterface;
import android.view.Gravity;
import android.widget.Toast;

import com.ralvalor.arduinobluetooth.BlueToothMainActivity;

public final class ResetDefaultsListener implements DialogInterface.OnClickListener
{
   public final ResetDialogListener owner;
   /**
    * ResetDialogListener passes 0 for OK and 1 for Cancel; every value other than 0 falls to the
    * cancel branch.
    */
   public final int action; //onOK = 0, onCancel = 1

   public ResetDefaultsListener(ResetDialogListener owner, int action)
   {
      this.action = action;
      this.owner = owner;
   }

   // Handle Ok and Cancel button clicks and perform necessary actions depending on it
   @Override
   public final void onClick(DialogInterface dialog, int id)
   {
      switch (action)
      {
         case 0: //Ok
         {
            // Clean up all data and revert back to default settings
            BlueToothMainActivity.currentPanel = 0;

            // Settings are written straight into static fields of the activity, so every reader of
            // those fields sees the defaults at once.
            BlueToothMainActivity.soundEffectsEnabled = true;
            BlueToothMainActivity.extraOptionEnabled = false;
            BlueToothMainActivity.storedText1 = "";
            BlueToothMainActivity.storedText2 = "";
            BlueToothMainActivity.storedTextFlag = false;
            BlueToothMainActivity.connectionMode = 0;
            BlueToothMainActivity.autoScanEnabled = false;
            BlueToothMainActivity.autoConnectEnabled = false;
            BlueToothMainActivity.extraOption = false;
            BlueToothMainActivity.logEnabled = true;
            BlueToothMainActivity.rotationX = 0.0f;
            BlueToothMainActivity.rotationY = 0.0f;
            BlueToothMainActivity.rotationZ = 0.0f;
            BlueToothMainActivity.customTextEnabled = false;
            BlueToothMainActivity.lastText = "";
            BlueToothMainActivity.customText = "";

            BlueToothMainActivity.retryCount = 1;
            BlueToothMainActivity.autoConnectEnabled = false;
            BlueToothMainActivity.timeoutSeconds = 20;
            BlueToothMainActivity.timeoutFlag = false;
            BlueToothMainActivity.delayMillis = 10000;
            BlueToothMainActivity.delayFlag = false;
            BlueToothMainActivity.selectedIndex = 0;
            BlueToothMainActivity.enabledOption1 = true;
            BlueToothMainActivity.enabledOption2 = true;

            // Serial defaults are 9600 baud with 8 data bits for both serial settings, and index,
            // stop bits and parity go back to 0.
            BlueToothMainActivity.serialSettingsEnabled = false;
            BlueToothMainActivity.baudRateIndex = 0;
            BlueToothMainActivity.baudRate = 9600;
            BlueToothMainActivity.dataBits = 8;
            BlueToothMainActivity.stopBits = 0;
            BlueToothMainActivity.parity = 0;
            BlueToothMainActivity.secondSerialEnabled = false;
            BlueToothMainActivity.secondSerialFlag = false;
            BlueToothMainActivity.secondSerialMode = 0;
            BlueToothMainActivity.secondBaudRate = 9600;
            BlueToothMainActivity.secondDataBits = 8;

            BlueToothMainActivity.firstState = 0;
            BlueToothMainActivity.secondState = 0;
            BlueToothMainActivity.thirdState = 0;
            BlueToothMainActivity.fourthState = 0;
            BlueToothMainActivity.firstStateText = "";
            BlueToothMainActivity.secondStateText = "";

            // Clears all 20 panels; the bound must match the panel count that clearPanelData indexes.
            for (int i=0; i<20; i++)
            {
               // Panels 0 to 19 are cleared before any channel is reset, so the resets below start
               // from cleared panel data.
               BlueToothMainActivity.clearPanelData(i);
            }

            // Reset first channel only, flagged as part of the reset
            BlueToothMainActivity.resetInProgress = true;
            // Channel 0 is reset on its own with resetInProgress set, and its grid sizes are read
            // only afterwards. Whatever this call leaves in panel 0's width and height is what the
            // loop copies to every panel.
            ArduinoSketchWriter.resetChannel(0);
            BlueToothMainActivity.resetInProgress = false;

            // Copy the first channel's sizes to all channels and reset each of them
            for (int i=0; i<20; i++)
            {
               // At i = 0 the sizes copy onto themselves, and channel 0 is reset a second time
               // with resetInProgress false.
               BlueToothMainActivity.panelGridWidths[i] = BlueToothMainActivity.panelGridWidths[0];
               BlueToothMainActivity.panelGridHeights[i] = BlueToothMainActivity.panelGridHeights[0];

               ArduinoSketchWriter.resetChannel(i);
            }

            ArduinoSketchWriter.refreshChannelSettings();
            ArduinoSketchWriter.refreshPresetList();

            BlueToothMainActivity.scrollX2 = 0.0f;

            Toast toast = Toast.makeText(owner.activity, "Reset to defaults!", Toast.LENGTH_LONG); // Toast provides a more subtle message dialog that gets out of the way after a short period of time.
            toast.setGravity(Gravity.CENTER, 0, 0); // Defines position on the screen
            toast.show();

            // After the reset, sound effects and logging are on and the extra option is off, so
            // boxes one and three end checked and box two unchecked. Box two's enabled state
            // follows secondOptionAvailable, which the reset leaves untouched.
            owner.firstCheckBox.setChecked(BlueToothMainActivity.soundEffectsEnabled);
            owner.secondCheckBox.setChecked(BlueToothMainActivity.extraOptionEnabled);
            owner.secondCheckBox.setEnabled(BlueToothMainActivity.secondOptionAvailable);
            owner.thirdCheckBox.setChecked(BlueToothMainActivity.logEnabled);

            if (BlueToothMainActivity.autoScanEnabled)
               owner.fourthCheckBox.setChecked(true);
            else
               owner.fourthCheckBox.setChecked(false);

            // autoConnectEnabled was just set false, so the else runs and box five ends unchecked.
            // If it were true, boxes four and five and the auto-scan flag would all be forced on.
            if (BlueToothMainActivity.autoConnectEnabled)
            {
               owner.fourthCheckBox.setChecked(true);
               owner.fifthCheckBox.setChecked(true);
               BlueToothMainActivity.autoScanEnabled=true;
            }
            else
               owner.fifthCheckBox.setChecked(false);

            // Each widget's click sound follows soundEffectsEnabled, which the reset set to true.
            owner.firstCheckBox.setSoundEffectsEnabled(BlueToothMainActivity.soundEffectsEnabled);
            owner.secondCheckBox.setSoundEffectsEnabled(BlueToothMainActivity.soundEffectsEnabled);
            owner.fourthCheckBox.setSoundEffectsEnabled(BlueToothMainActivity.soundEffectsEnabled);
            owner.fifthCheckBox.setSoundEffectsEnabled(BlueToothMainActivity.soundEffectsEnabled);
            owner.thirdCheckBox.setSoundEffectsEnabled(BlueToothMainActivity.soundEffectsEnabled);
            owner.resetButton.setSoundEffectsEnabled(BlueToothMainActivity.soundEffectsEnabled);
            return;
         }
         default: //Cancel
         {
            // Cancel only dismisses the dialog, and no settings change on this path.
            dialog.cancel();
            return;
         }
      }
   }
}
