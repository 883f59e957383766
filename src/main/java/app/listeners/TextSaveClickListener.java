/*
 * Handles the confirm button of a two-field dialog. It stores the texts as a button label and
 * command at row pendingIndex and column currentPanel of the static arrays on
 * BlueToothMainActivity.
 */
package app.listeners;

import android.content.DialogInterface;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.Toast;

import com.ralvalor.arduinobluetooth.BlueToothMainActivity;

/**
 * {@link DialogInterface.OnClickListener} saving the two text fields into the
 * slot selected by {@code pendingIndex}, then clearing the pending flag.
 */
public final class TextSaveClickListener implements DialogInterface.OnClickListener {

    public final BlueToothMainActivity activity;
    public final EditText firstTextField;
    public final EditText secondTextField;

    public TextSaveClickListener(BlueToothMainActivity activity,
                                 EditText textField1, EditText textField2) {
        this.activity = activity;
        this.firstTextField = textField1;
        this.secondTextField = textField2;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        // A negative pendingIndex means no button is selected; in that case only an error toast is
        // shown and nothing is stored.
        if (BlueToothMainActivity.pendingIndex >= 0) {
            BlueToothMainActivity.buttonLabels[BlueToothMainActivity.pendingIndex][BlueToothMainActivity.currentPanel] = firstTextField
                    .getText().toString();
            BlueToothMainActivity.buttonCommands[BlueToothMainActivity.pendingIndex][BlueToothMainActivity.currentPanel] = secondTextField
                    .getText().toString();
        } else {
            Toast toast = Toast.makeText(activity, "error!", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
        // Cleared on both the stored and the error path, so the pending state never outlives the
        // click.
        BlueToothMainActivity.dataPending = false;
    }
}
