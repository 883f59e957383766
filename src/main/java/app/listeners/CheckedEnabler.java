/*
 * Mirrors a checkbox's state into one of two static flags on BlueToothMainActivity and enables or
 * disables the paired EditText to match, so the field is editable only while its box is checked.
 */
package app.listeners;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.ralvalor.arduinobluetooth.BlueToothMainActivity;

public final class CheckedEnabler implements CompoundButton.OnCheckedChangeListener {

    public final int mode;
    public final EditText view;

    public CheckedEnabler(int mode, EditText view) {
        this.mode = mode;
        this.view = view;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Mode 0 drives limitEnabled; any other mode value drives delayEnabled.
        switch (mode) {
            case 0:
                BlueToothMainActivity.limitEnabled = isChecked;
                view.setEnabled(isChecked);
                return;
            default:
                BlueToothMainActivity.delayEnabled = isChecked;
                view.setEnabled(isChecked);
        }
    }

}
