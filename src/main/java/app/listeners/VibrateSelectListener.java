/*
 * Vibrates for the activity's static vibrateDuration when the checked button in a radio group
 * changes and the given button is now the checked one.
 */
package app.listeners;

import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.ralvalor.arduinobluetooth.BlueToothMainActivity;

public final class VibrateSelectListener implements RadioGroup.OnCheckedChangeListener {
    public final RadioButton radioButton;
    public VibrateSelectListener(RadioButton radioButton) {
        this.radioButton = radioButton;
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        if (radioButton.isChecked()) {
            BlueToothMainActivity.vibrator.vibrate(BlueToothMainActivity.vibrateDuration);
        }
    }
}
