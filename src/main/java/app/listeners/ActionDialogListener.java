/*
 * Handles the button clicks of the app's confirmation and action dialogs: one class serves many
 * dialogs, and the dialogType given at construction picks the branch that onClick runs. Most
 * branches just clear the shared BlueToothMainActivity.dataPending flag and cancel the dialog. A
 * few do real work on the activity's static state: clearing every panel, or clearing the current
 * panel and returning to the main layout, with optional click sound and vibration. The owner
 * activity is used only as a Toast context and for its layout and terminal fields.
 */
package app.listeners;

import android.content.DialogInterface;
import android.media.SoundPool;
import android.widget.Toast;

import com.ralvalor.arduinobluetooth.BlueToothMainActivity;

public final class ActionDialogListener implements DialogInterface.OnClickListener {
   /**
    * Picks the onClick branch; any value without its own case, negatives included, falls to the
    * default branch, which clears dataPending and cancels the dialog.
    */
   public final int dialogType;
   public final BlueToothMainActivity owner;

   public ActionDialogListener(BlueToothMainActivity owner, int dialogType) {
      this.dialogType = dialogType;
      this.owner = owner;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      int dialogType = this.dialogType;
      BlueToothMainActivity owner = this.owner;
      switch(dialogType) {
      case 0:
         BlueToothMainActivity.dataPending = false;
         dialog.cancel();
         break;
      case 1:
         BlueToothMainActivity.dataPending = false;
         dialog.cancel();
         break;
      case 2:
         BlueToothMainActivity.dataPending = false;
         dialog.cancel();
         break;
      case 3:
         BlueToothMainActivity.dataPending = false;
         dialog.cancel();
         break;
      case 4:
         BlueToothMainActivity.dataPending = false;
         dialog.cancel();
         break;
      // Types 5, 7, 8, 11, 13 and 16 cancel the dialog but leave BlueToothMainActivity.dataPending
      // unchanged, unlike the neighbouring types.
      case 5:
         dialog.cancel();
         break;
      // Type 6 returns at once, without cancelling the dialog and without touching any state.
      case 6:
         return;
      case 7:
         dialog.cancel();
         break;
      case 8:
         dialog.cancel();
         break;
      case 9:
         BlueToothMainActivity.dataPending = false;
         dialog.cancel();
         break;
      case 10:
         // Clears all 20 panel slots, index 0 through 19, and then shows a centred long toast
         // (gravity 17, duration 1); this branch returns without cancelling the dialog.
         for(int panel = 0; panel < 20; ++panel) {
            BlueToothMainActivity.clearPanelData(panel);
         }

         Toast toast = Toast.makeText(owner, "All Panels Cleared!", 1);
         toast.setGravity(17, 0, 0);
         toast.show();
         return;
      case 11:
         dialog.cancel();
         break;
      case 12:
         BlueToothMainActivity.dataPending = false;
         dialog.cancel();
         break;
      case 13:
         dialog.cancel();
         break;
      case 14:
         BlueToothMainActivity.dataPending = false;
         dialog.cancel();
         break;
      case 15:
         BlueToothMainActivity.dataPending = false;
         dialog.cancel();
         break;
      case 16:
         dialog.cancel();
         break;
      case 17:
         // The sound plays only when a click sound is loaded (nonzero id) and sound effects are
         // enabled; priority 0, loop 0 and rate 1.0 play it once at normal speed, at clickVolume
         // on both channels.
         if(BlueToothMainActivity.clickSoundId != 0 && BlueToothMainActivity.soundEffectsEnabled) {
            SoundPool soundPool = BlueToothMainActivity.soundPool;
            int soundId = BlueToothMainActivity.clickSoundId;
            float leftVolume = BlueToothMainActivity.clickVolume;
            float rightVolume = BlueToothMainActivity.clickVolume;
            soundPool.play(soundId, leftVolume, rightVolume, 0, 0, 1.0F);
         }

         // Vibration needs all three: a vibrator on the device, the global vibration switch and
         // the button vibration switch.
         if(BlueToothMainActivity.hasVibrator && BlueToothMainActivity.vibrationEnabled && BlueToothMainActivity.buttonVibrationEnabled) {
            BlueToothMainActivity.vibrator.vibrate(BlueToothMainActivity.vibrateDuration);
         }

         // Only the current panel is cleared; the touched element, the touch flag and both
         // selection flags are then reset, so no element or selection from the wiped panel remains
         // active.
         BlueToothMainActivity.clearPanelData(BlueToothMainActivity.currentPanel);
         ArduinoSketchWriter.refresh(owner.terminalLines);
         BlueToothMainActivity.touchedElement = -1;
         BlueToothMainActivity.refreshPanel();
         BlueToothMainActivity.panelTouched = false;
         BlueToothMainActivity.selectionActive = false;
         BlueToothMainActivity.selectionMoving = false;
         // The menu view is removed first; the menuAttached check keeps this branch from adding
         // mainLayout to rootLayout a second time, since Android rejects adding a view that
         // already has a parent.
         BlueToothMainActivity.rootLayout.removeView(BlueToothMainActivity.menuView);
         if(!owner.menuAttached) {
            BlueToothMainActivity.rootLayout.addView(owner.mainLayout);
            owner.menuAttached = true;
         }

         // screenMode is set last, once the layout swap has been done.
         BlueToothMainActivity.screenMode = 1;
         break;
      case 18:
         // Same feedback as type 17, but the sound id comes from sampleCount and the volume from
         // sampleVolume; afterwards the dialog is only cancelled, with no panel or layout change.
         if(BlueToothMainActivity.sampleCount != 0 && BlueToothMainActivity.soundEffectsEnabled) {
            SoundPool soundPool = BlueToothMainActivity.soundPool;
            int soundId = BlueToothMainActivity.sampleCount;
            float leftVolume = BlueToothMainActivity.sampleVolume;
            float rightVolume = BlueToothMainActivity.sampleVolume;
            soundPool.play(soundId, leftVolume, rightVolume, 0, 0, 1.0F);
         }

         if(BlueToothMainActivity.hasVibrator && BlueToothMainActivity.vibrationEnabled && BlueToothMainActivity.buttonVibrationEnabled) {
            BlueToothMainActivity.vibrator.vibrate(BlueToothMainActivity.vibrateDuration);
         }

         dialog.cancel();
         break;
      case 19:
         BlueToothMainActivity.dataPending = false;
         dialog.cancel();
         break;
      case 20:
         BlueToothMainActivity.dataPending = false;
         dialog.cancel();
         break;
      case 21:
         BlueToothMainActivity.dataPending = false;
         dialog.cancel();
         break;
      case 22:
         BlueToothMainActivity.dataPending = false;
         dialog.cancel();
         break;
      case 23:
         BlueToothMainActivity.dataPending = false;
         dialog.cancel();
         break;
      case 24:
         BlueToothMainActivity.dataPending = false;
         dialog.cancel();
         break;
      case 25:
         BlueToothMainActivity.dataPending = false;
         dialog.cancel();
         break;
      case 26:
         BlueToothMainActivity.dataPending = false;
         dialog.cancel();
         break;
      case 27:
         BlueToothMainActivity.dataPending = false;
         dialog.cancel();
         break;
      case 28:
         BlueToothMainActivity.dataPending = false;
         dialog.cancel();
         break;
      default:
         BlueToothMainActivity.dataPending = false;
         dialog.cancel();
      }

   }
}
