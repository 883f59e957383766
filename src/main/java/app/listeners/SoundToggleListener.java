/*
 * Keeps one sound-effects setting in step across nine views. When the watched button changes, the
 * new state is first written to the static BlueToothMainActivity.soundEffectsEnabled flag. It is
 * then pushed to five checkboxes and four buttons, so click sounds on all of them follow the same
 * switch.
 */
package app.listeners;

import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.ralvalor.arduinobluetooth.BlueToothMainActivity;

/**
 * {@link CompoundButton.OnCheckedChangeListener} storing the checked state as
 * the shared {@code soundEffectsEnabled} flag and applying it to the sound
 * effects of the given checkboxes and buttons.
 */
public final class SoundToggleListener implements CompoundButton.OnCheckedChangeListener {

    /**
     * Each of these views is called on every change, so none of them may be null.
     */
    public final CheckBox checkBoxA;
    public final CheckBox checkBoxB;
    public final CheckBox checkBoxC;
    public final CheckBox checkBoxD;
    public final CheckBox checkBoxE;
    public final Button buttonA;
    public final Button buttonB;
    public final Button buttonC;
    public final Button buttonD;

    public SoundToggleListener(CheckBox checkBoxA, CheckBox checkBoxB,
                               CheckBox checkBoxC, CheckBox checkBoxD, CheckBox checkBoxE,
                               Button buttonA, Button buttonB, Button buttonC, Button buttonD) {
        this.checkBoxA = checkBoxA;
        this.checkBoxB = checkBoxB;
        this.checkBoxC = checkBoxC;
        this.checkBoxD = checkBoxD;
        this.checkBoxE = checkBoxE;
        this.buttonA = buttonA;
        this.buttonB = buttonB;
        this.buttonC = buttonC;
        this.buttonD = buttonD;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Written before the views are updated; the later calls read this field back, so all nine
        // views receive the same value as isChecked.
        BlueToothMainActivity.soundEffectsEnabled = isChecked;

        checkBoxA.setSoundEffectsEnabled(isChecked);
        checkBoxB.setSoundEffectsEnabled(BlueToothMainActivity.soundEffectsEnabled);
        checkBoxC.setSoundEffectsEnabled(BlueToothMainActivity.soundEffectsEnabled);
        checkBoxD.setSoundEffectsEnabled(BlueToothMainActivity.soundEffectsEnabled);
        checkBoxE.setSoundEffectsEnabled(BlueToothMainActivity.soundEffectsEnabled);
        buttonA.setSoundEffectsEnabled(BlueToothMainActivity.soundEffectsEnabled);
        buttonB.setSoundEffectsEnabled(BlueToothMainActivity.soundEffectsEnabled);
        buttonC.setSoundEffectsEnabled(BlueToothMainActivity.soundEffectsEnabled);
        buttonD.setSoundEffectsEnabled(BlueToothMainActivity.soundEffectsEnabled);
    }
}
