package app.listeners;

import android.widget.CompoundButton;

import com.ralvalor.arduinobluetooth.BlueToothMainActivity;

/** Stores a CheckBox state in one of two activity flags, selected by index. */
public final class FlagCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final int index;
    /**
     * Index 0 writes the first option flag; every other index writes the second.
     */
    public FlagCheckListener(int index) {
        this.index = index;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Only the static flag changes; no view is updated here.
        switch (this.index) {
            case 0: BlueToothMainActivity.panelBuild = isChecked; break;
            default: BlueToothMainActivity.timedUpdate = isChecked;
        }
    }
}
