/*
 * Checks a typed name against a list of known names when a name dialog is confirmed. On a match it
 * records the name in BlueToothMainActivity.loadFileName and then either asks before overwriting
 * the current panel or, when that panel's slot is empty and no connection is kept, starts the file
 * worker and raises the export flags. When nothing matches, it posts a DispatchTask carrying this
 * listener to the UI thread. dataPending is cleared first on every path.
 */
package app.listeners;

import android.content.DialogInterface;
import android.widget.TextView;

import app.dispatch.DispatchTask;

import com.ralvalor.arduinobluetooth.BlueToothMainActivity;

public final class NameConfirmListener implements DialogInterface.OnClickListener {
   public final BlueToothMainActivity owner;
   public final TextView nameView;
   /**
    * Only names[0] to names[count - 1] are searched, so count must not exceed names.length; a zero
    * or negative count skips the search and goes straight to the dispatch.
    */
   public final int count;
   public final String[] names;
   public final boolean keepConnection;
   public final int mode;

   public NameConfirmListener(BlueToothMainActivity owner, TextView nameView, int count, String[] names, boolean keepConnection, int mode) {
      this.mode = mode;
      this.owner = owner;
      this.nameView = nameView;
      this.count = count;
      this.names = names;
      this.keepConnection = keepConnection;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      int mode = this.mode;
      boolean keepConnection = this.keepConnection;
      String[] names = this.names;
      int count = this.count;
      BlueToothMainActivity owner = this.owner;
      TextView nameView = this.nameView;
      int taskId;
      String name;
      // The two modes differ only in the task id posted when no name matches: 21 for mode 0 and 22
      // for any other mode.
      switch(mode) {
      case 0:
         BlueToothMainActivity.dataPending = false;
         name = nameView.getText().toString();
         if(count > 0) {
            // The typed name is only accepted when it matches one of the listed names.
            boolean found = false;
            for(int index = 0; index < count; ++index) {
               // Exact, case-sensitive match; the loop does not stop at a hit, so duplicates do no
               // harm. Example: typed "log" with names {"Log", "log"} and count 2 matches at index
               // 1 only.
               if(name.equals(names[index])) {
                  found = true;
               }
            }

            if(found) {
               BlueToothMainActivity.loadFileName = name;
               // With keepConnection set, the overwrite prompt is shown even when the current
               // panel slot is empty.
               if(keepConnection) {
                  owner.dialogOpen = true;
                  BlueToothMainActivity.showOverwritePanelDialog(owner, keepConnection, false, false);
                  return;
               }

               // An empty slot needs no overwrite prompt: the worker thread is started only if not
               // already running, and then loadFromFile, exportKeepConnection and exporting are
               // set, with exporting raised last.
               if(BlueToothMainActivity.isSlotEmpty(BlueToothMainActivity.currentPanel)) {
                  if(!BlueToothMainActivity.fileWorkerRunning) {
                     BlueToothMainActivity.startWorkerThread(owner);
                  }

                  BlueToothMainActivity.loadFromFile = false;
                  BlueToothMainActivity.exportKeepConnection = keepConnection;
                  BlueToothMainActivity.exporting = true;
                  return;
               }

               owner.dialogOpen = true;
               BlueToothMainActivity.showOverwritePanelDialog(owner, keepConnection, false, false);
               return;
            }
         }

         taskId = 21;
         break;
      default:
         BlueToothMainActivity.dataPending = false;
         name = nameView.getText().toString();
         if(count > 0) {
            boolean found = false;
            for(int index = 0; index < count; ++index) {
               if(name.equals(names[index])) {
                  found = true;
               }
            }

            if(found) {
               BlueToothMainActivity.loadFileName = name;
               if(keepConnection) {
                  owner.dialogOpen = true;
                  BlueToothMainActivity.showOverwritePanelDialog(owner, keepConnection, false, false);
                  return;
               }

               if(BlueToothMainActivity.isSlotEmpty(BlueToothMainActivity.currentPanel)) {
                  if(!BlueToothMainActivity.fileWorkerRunning) {
                     BlueToothMainActivity.startWorkerThread(owner);
                  }

                  BlueToothMainActivity.loadFromFile = false;
                  BlueToothMainActivity.exportKeepConnection = keepConnection;
                  BlueToothMainActivity.exporting = true;
                  return;
               }

               owner.dialogOpen = true;
               BlueToothMainActivity.showOverwritePanelDialog(owner, keepConnection, false, false);
               return;
            }
         }

         taskId = 22;
      }

      // Reached only when nothing matched, including when count is 0; the task runs on the UI
      // thread and is handed this listener.
      owner.runOnUiThread(new DispatchTask(taskId, this));
   }
}
