/*
 * Copies each seek bar progress change into activity.seekValue, whether or not the user caused it.
 * CellSettingsDialogListener later stores that value as a cell level. The touch start and stop
 * callbacks do nothing.
 */
package app.listeners;

import android.widget.SeekBar;

import com.ralvalor.arduinobluetooth.BlueToothMainActivity;

public final class SeekBarProgressListener implements SeekBar.OnSeekBarChangeListener {
    public final BlueToothMainActivity activity;

    public SeekBarProgressListener(BlueToothMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        activity.seekValue = progress;
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }
}
