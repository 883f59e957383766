/*
 * When clicked, copies the first item of the activity's clipboard into the target field. Mode 0
 * accepts the item's text or, failing that, its URI, and shows a status message when neither gives
 * anything. Any other mode accepts text only. When it finds no text, it posts a DispatchTask
 * carrying code 20 and this listener to the UI thread.
 */
package app.listeners;

import android.content.ClipData;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import com.ralvalor.arduinobluetooth.BlueToothMainActivity;

import app.dispatch.DispatchTask;

import java.util.Objects;

public final class PasteClickListener implements View.OnClickListener {
    public final int mode;
    public final EditText target;
    public final BlueToothMainActivity activity;

    public PasteClickListener(int mode, EditText target, BlueToothMainActivity activity) {
        this.mode = mode;
        this.activity = activity;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        // Starts as an empty string, so with no primary clip both branches see a zero-length
        // result and take their failure path.
        String resPaste = "";
        switch (mode) {
            case 0:
                if (activity.clipboard.hasPrimaryClip()) {
                    ClipData primaryClip = activity.clipboard.getPrimaryClip();
                    // Throws NullPointerException if hasPrimaryClip was true but getPrimaryClip
                    // returned null.
                    Objects.requireNonNull(primaryClip);
                    if (primaryClip.getItemCount() > 0) {
                        ClipData.Item tempItem = activity.clipboard.getPrimaryClip().getItemAt(0);
                        CharSequence itemText = tempItem.getText();
                        resPaste = itemText != null ? itemText.toString() : null;
                        // clips without text may still carry a uri
                        if (resPaste == null) {
                            Uri itemUri = tempItem.getUri();
                            if (itemUri != null) {
                                resPaste = itemUri.toString();
                            }
                        }
                    }
                }
                // A null result (an item with neither text nor URI) and empty text both count as
                // failure, and the target keeps its old text.
                if (resPaste == null || resPaste.length() <= 0) {
                    ScreenHelper.showStatus(0, "Could not paste from clipboard!");
                    break;
                }
                target.setText(resPaste);
                break;
            default:
                if (activity.clipboard.hasPrimaryClip()) {
                    ClipData tempClipData = activity.clipboard.getPrimaryClip();
                    Objects.requireNonNull(tempClipData);
                    if (tempClipData.getItemCount() > 0) {
                        CharSequence itemText = activity.clipboard.getPrimaryClip().getItemAt(0).getText();
                        resPaste = itemText != null ? itemText.toString() : null;
                    }
                }
                // Only non-empty text is written; a clip carrying only a URI counts as empty in
                // this mode.
                if (resPaste != null && resPaste.length() > 0) {
                    target.setText(resPaste);
                    break;
                } else {
                    activity.runOnUiThread(new DispatchTask(20, this));
                }
        }
    }
}
