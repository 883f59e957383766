/*
 * Plays a short preview each time the checked button in a radio group changes. The sound id is
 * chosen from the activity's static fields by which of five buttons is checked. Buttons are tested
 * in order and only the first checked one counts. A sound id of zero is skipped, so nothing plays
 * for it.
 */
package app.listeners;

import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.ralvalor.arduinobluetooth.BlueToothMainActivity;

public final class SoundSelectListener implements RadioGroup.OnCheckedChangeListener {
    public final RadioButton firstButton;
    public final RadioButton secondButton;
    public final RadioButton thirdButton;
    public final RadioButton fourthButton;
    public final RadioButton fifthButton;

    public SoundSelectListener(RadioButton firstButton, RadioButton secondButton, RadioButton thirdButton, RadioButton fourthButton, RadioButton fifthButton) {
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.thirdButton = thirdButton;
        this.fourthButton = fourthButton;
        this.fifthButton = fifthButton;
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        if (firstButton.isChecked()) {
            if (BlueToothMainActivity.soundSound1 != 0) {
                // SoundPool.play arguments: volume 0.75 on left and right, priority 0, no loop,
                // and rate 1.0.
                BlueToothMainActivity.soundPool.play(BlueToothMainActivity.soundSound1, 0.75f, 0.75f, 0, 0, 1.0f);
            }
        } else if (secondButton.isChecked()) {
            // The buttons do not follow the sound numbering: the second button plays soundSound4
            // and the third plays soundSound5.
            if (BlueToothMainActivity.soundSound4 != 0) {
                BlueToothMainActivity.soundPool.play(BlueToothMainActivity.soundSound4, 0.75f, 0.75f, 0, 0, 1.0f);
            }
        } else if (thirdButton.isChecked()) {
            if (BlueToothMainActivity.soundSound5 != 0) {
                BlueToothMainActivity.soundPool.play(BlueToothMainActivity.soundSound5, 0.75f, 0.75f, 0, 0, 1.0f);
            }
        } else if (fourthButton.isChecked()) {
            if (BlueToothMainActivity.soundTweet != 0) {
                BlueToothMainActivity.soundPool.play(BlueToothMainActivity.soundTweet, 0.75f, 0.75f, 0, 0, 1.0f);
            }
        } else if (fifthButton.isChecked() && BlueToothMainActivity.soundAbc != 0) {
            BlueToothMainActivity.soundPool.play(BlueToothMainActivity.soundAbc, 0.75f, 0.75f, 0, 0, 1.0f);
        }
    }
}
