/*
 * Moves from a confirmation dialog to loading from the clipboard: it clears dataPending, opens the
 * clipboard load dialog with the stored flag and then cancels its own dialog. Both variant
 * branches run the same steps, so variant does not change the result.
 */
package app.listeners;

import android.content.DialogInterface;

import com.ralvalor.arduinobluetooth.BlueToothMainActivity;

public final class ReceiveConfirmListener implements DialogInterface.OnClickListener {
   public final BlueToothMainActivity owner;
   public final boolean flag;
   public final int variant;

   public ReceiveConfirmListener(BlueToothMainActivity owner, boolean flag, int variant) {
      this.variant = variant;
      this.owner = owner;
      this.flag = flag;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      int variant = this.variant;
      boolean flag = this.flag;
      BlueToothMainActivity owner = this.owner;
      switch(variant) {
      case 0:
         BlueToothMainActivity.dataPending = false;
         BlueToothMainActivity.showLoadFromClipboardDialog(owner, flag);
         dialog.cancel();
         break;
      default:
         BlueToothMainActivity.dataPending = false;
         BlueToothMainActivity.showLoadFromClipboardDialog(owner, flag);
         dialog.cancel();
      }

   }
}
