package app.listeners;

import android.widget.CheckBox;
import android.widget.CompoundButton;

/**
 * {@link CompoundButton.OnCheckedChangeListener} driving another checkbox.
 * Mode 0 unchecks the target when the watched button is unchecked; any other
 * mode checks the target when the watched button is checked.
 */
public final class CheckBoxSyncListener implements CompoundButton.OnCheckedChangeListener {

    public final int mode;
    public final CheckBox checkBox;

    /**
     * Mode 0 only propagates unchecking, other modes only propagate checking, so the two links
     * together enforce one checkbox implying the other.
     */
    public CheckBoxSyncListener(CheckBox checkBoxRef, int mode) {
        this.mode = mode;
        this.checkBox = checkBoxRef;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (mode) {
            default:
                if (isChecked) {
                    // Setting the target may fire its own listener; the one-direction rules keep
                    // such chains from looping.
                    checkBox.setChecked(true);
                }
                break;
            case 0:
                if (!isChecked) {
                    checkBox.setChecked(false);
                }
                break;
        }
    }
}
