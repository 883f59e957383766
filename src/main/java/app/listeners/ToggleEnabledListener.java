/*
 * Enables or disables a group of option widgets whenever the checked button in a radio group
 * changes. The outcome depends only on whether enableButton is now checked.
 */
package app.listeners;

import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;

import com.ralvalor.arduinobluetooth.BlueToothMainActivity;

public final class ToggleEnabledListener implements RadioGroup.OnCheckedChangeListener {
    public final RadioButton enableButton;
    public final CheckBox firstCheck;
    public final EditText firstInput;
    public final CheckBox secondCheck;
    public final EditText secondInput;
    public final Spinner spinner;
    public final CheckBox thirdCheck;
    public final CheckBox fourthCheck;

    public ToggleEnabledListener(RadioButton enableButton, CheckBox firstCheck, EditText firstInput, CheckBox secondCheck, EditText secondInput, Spinner spinner, CheckBox thirdCheck, CheckBox fourthCheck) {
        this.enableButton = enableButton;
        this.firstCheck = firstCheck;
        this.firstInput = firstInput;
        this.secondCheck = secondCheck;
        this.secondInput = secondInput;
        this.spinner = spinner;
        this.thirdCheck = thirdCheck;
        this.fourthCheck = fourthCheck;
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        if (enableButton.isChecked()) {
            firstCheck.setEnabled(true);
            // The two text inputs follow their static flags, limitEnabled and delayEnabled, rather
            // than being enabled outright. An input therefore stays disabled while its option is
            // off, even though its checkbox is enabled.
            firstInput.setEnabled(BlueToothMainActivity.limitEnabled);
            secondCheck.setEnabled(true);
            secondInput.setEnabled(BlueToothMainActivity.delayEnabled);
            spinner.setEnabled(true);
            thirdCheck.setEnabled(true);
            fourthCheck.setEnabled(true);
            return;
        }
        // When enableButton is not checked, every widget is disabled, including both inputs
        // regardless of their flags.
        firstCheck.setEnabled(false);
        firstInput.setEnabled(false);
        secondCheck.setEnabled(false);
        secondInput.setEnabled(false);
        spinner.setEnabled(false);
        thirdCheck.setEnabled(false);
        fourthCheck.setEnabled(false);
    }
}
