/*
 * Mirrors one colour component between a SeekBar and the static colour tables of
 * BlueToothMainActivity. On each progress change, onProgressChanged clamps the value to 0..255 and
 * stores it in stateIntE, stateIntF or stateIntG at row pendingGraphIndex, in a slot chosen by
 * channel. It then rebuilds that column's colour with Color.rgb, using E as red, F as green and G
 * as blue, paints it onto two views, and pushes the clamped value back to the slider. The listener
 * keeps no colour of its own, so the row edited is whatever pendingGraphIndex holds at the moment
 * of each change.
 */
package app.listeners;

import android.graphics.Color;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ralvalor.arduinobluetooth.BlueToothMainActivity;

public final class ColorChannelSeekListener implements SeekBar.OnSeekBarChangeListener {

    /**
     * Receives the mixed colour of the edited column as its text colour; this listener changes
     * only the colour, not the text.
     */
    public final TextView valueText;
    /**
     * Receives the same mixed colour as its background, so this view and valueText match after
     * every change.
     */
    public final TextView swatch;
    /**
     * Receives the clamped value at the end of each change; it need not be the SeekBar passed to
     * onProgressChanged, which is never read.
     */
    public final SeekBar  slider;
    /**
     * Selects the table and column one slider drives. For channels 0 to 16, channel n maps to slot
     * (n + 10) mod 24, with column = slot / 3 and table = slot % 3 (0 E, 1 F, 2 G). For example,
     * channel 5 gives slot 15, which is column 5, table E. Negative channels and channels above 16
     * fall to the default branch.
     */
    public final int      channel;

    /**
     * Stores the views and the channel as given; nothing is drawn until the first progress change,
     * so the views keep their earlier colours until then.
     */
    public ColorChannelSeekListener(TextView valueText, TextView swatch, SeekBar slider, int channel) {
        this.channel = channel;
        this.valueText = valueText;
        this.swatch = swatch;
        this.slider = slider;
    }

    /**
     * Runs for user drags and for programmatic setProgress calls alike, because fromUser is not
     * checked; every call writes the table and repaints both views.
     */
    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Clamps to the 0..255 range that Color.rgb takes for each component, so the stored value
        // fits one byte; for example, 300 becomes 255 and -4 becomes 0.
        if (progress < 0) progress = 0;
        if (progress > 255) progress = 255;

        // Each case writes one component and then reads all three components of the same column
        // back from the tables, so the colour shown mixes the new value with the other two as they
        // stand. For example, channel 3 with progress 128 sets stateIntF[row][4] = 128 and paints
        // Color.rgb(E[row][4], 128, G[row][4]).
        switch(channel) {
            // Channels 0 and 1 land in column 3 as green and blue; the following cases walk each
            // later column through red, green and blue up to column 7.
            case 0:
                BlueToothMainActivity.stateIntF[BlueToothMainActivity.pendingGraphIndex][3] = progress;
                valueText.setTextColor(Color.rgb(BlueToothMainActivity.stateIntE[BlueToothMainActivity.pendingGraphIndex][3], BlueToothMainActivity.stateIntF[BlueToothMainActivity.pendingGraphIndex][3], BlueToothMainActivity.stateIntG[BlueToothMainActivity.pendingGraphIndex][3]));
                swatch.setBackgroundColor(Color.rgb(BlueToothMainActivity.stateIntE[BlueToothMainActivity.pendingGraphIndex][3], BlueToothMainActivity.stateIntF[BlueToothMainActivity.pendingGraphIndex][3], BlueToothMainActivity.stateIntG[BlueToothMainActivity.pendingGraphIndex][3])); break;
            case 1:
                BlueToothMainActivity.stateIntG[BlueToothMainActivity.pendingGraphIndex][3] = progress;
                valueText.setTextColor(Color.rgb(BlueToothMainActivity.stateIntE[BlueToothMainActivity.pendingGraphIndex][3], BlueToothMainActivity.stateIntF[BlueToothMainActivity.pendingGraphIndex][3], BlueToothMainActivity.stateIntG[BlueToothMainActivity.pendingGraphIndex][3]));
                swatch.setBackgroundColor(Color.rgb(BlueToothMainActivity.stateIntE[BlueToothMainActivity.pendingGraphIndex][3], BlueToothMainActivity.stateIntF[BlueToothMainActivity.pendingGraphIndex][3], BlueToothMainActivity.stateIntG[BlueToothMainActivity.pendingGraphIndex][3])); break;
            // Channels 2, 3 and 4 set red, green and blue of column 4; the same three-step pattern
            // repeats for columns 5, 6 and 7 through channel 13.
            case 2:
                BlueToothMainActivity.stateIntE[BlueToothMainActivity.pendingGraphIndex][4] = progress;
                valueText.setTextColor(Color.rgb(BlueToothMainActivity.stateIntE[BlueToothMainActivity.pendingGraphIndex][4], BlueToothMainActivity.stateIntF[BlueToothMainActivity.pendingGraphIndex][4], BlueToothMainActivity.stateIntG[BlueToothMainActivity.pendingGraphIndex][4]));
                swatch.setBackgroundColor(Color.rgb(BlueToothMainActivity.stateIntE[BlueToothMainActivity.pendingGraphIndex][4], BlueToothMainActivity.stateIntF[BlueToothMainActivity.pendingGraphIndex][4], BlueToothMainActivity.stateIntG[BlueToothMainActivity.pendingGraphIndex][4])); break;
            case 3:
                BlueToothMainActivity.stateIntF[BlueToothMainActivity.pendingGraphIndex][4] = progress;
                valueText.setTextColor(Color.rgb(BlueToothMainActivity.stateIntE[BlueToothMainActivity.pendingGraphIndex][4], BlueToothMainActivity.stateIntF[BlueToothMainActivity.pendingGraphIndex][4], BlueToothMainActivity.stateIntG[BlueToothMainActivity.pendingGraphIndex][4]));
                swatch.setBackgroundColor(Color.rgb(BlueToothMainActivity.stateIntE[BlueToothMainActivity.pendingGraphIndex][4], BlueToothMainActivity.stateIntF[BlueToothMainActivity.pendingGraphIndex][4], BlueToothMainActivity.stateIntG[BlueToothMainActivity.pendingGraphIndex][4])); break;
            case 4:
                BlueToothMainActivity.stateIntG[BlueToothMainActivity.pendingGraphIndex][4] = progress;
                valueText.setTextColor(Color.rgb(BlueToothMainActivity.stateIntE[BlueToothMainActivity.pendingGraphIndex][4], BlueToothMainActivity.stateIntF[BlueToothMainActivity.pendingGraphIndex][4], BlueToothMainActivity.stateIntG[BlueToothMainActivity.pendingGraphIndex][4]));
                swatch.setBackgroundColor(Color.rgb(BlueToothMainActivity.stateIntE[BlueToothMainActivity.pendingGraphIndex][4], BlueToothMainActivity.stateIntF[BlueToothMainActivity.pendingGraphIndex][4], BlueToothMainActivity.stateIntG[BlueToothMainActivity.pendingGraphIndex][4])); break;
            case 5:
                BlueToothMainActivity.stateIntE[BlueToothMainActivity.pendingGraphIndex][5] = progress;
                valueText.setTextColor(Color.rgb(BlueToothMainActivity.stateIntE[BlueToothMainActivity.pendingGraphIndex][5], BlueToothMainActivity.stateIntF[BlueToothMainActivity.pendingGraphIndex][5], BlueToothMainActivity.stateIntG[BlueToothMainActivity.pendingGraphIndex][5]));
                swatch.setBackgroundColor(Color.rgb(BlueToothMainActivity.stateIntE[BlueToothMainActivity.pendingGraphIndex][5], BlueToothMainActivity.stateIntF[BlueToothMainActivity.pendingGraphIndex][5], BlueToothMainActivity.stateIntG[BlueToothMainActivity.pendingGraphIndex][5])); break;
            case 6:
                BlueToothMainActivity.stateIntF[BlueToothMainActivity.pendingGraphIndex][5] = progress;
                valueText.setTextColor(Color.rgb(BlueToothMainActivity.stateIntE[BlueToothMainActivity.pendingGraphIndex][5], BlueToothMainActivity.stateIntF[BlueToothMainActivity.pendingGraphIndex][5], BlueToothMainActivity.stateIntG[BlueToothMainActivity.pendingGraphIndex][5]));
                swatch.setBackgroundColor(Color.rgb(BlueToothMainActivity.stateIntE[BlueToothMainActivity.pendingGraphIndex][5], BlueToothMainActivity.stateIntF[BlueToothMainActivity.pendingGraphIndex][5], BlueToothMainActivity.stateIntG[BlueToothMainActivity.pendingGraphIndex][5])); break;
            case 7:
                BlueToothMainActivity.stateIntG[BlueToothMainActivity.pendingGraphIndex][5] = progress;
                valueText.setTextColor(Color.rgb(BlueToothMainActivity.stateIntE[BlueToothMainActivity.pendingGraphIndex][5], BlueToothMainActivity.stateIntF[BlueToothMainActivity.pendingGraphIndex][5], BlueToothMainActivity.stateIntG[BlueToothMainActivity.pendingGraphIndex][5]));
                swatch.setBackgroundColor(Color.rgb(BlueToothMainActivity.stateIntE[BlueToothMainActivity.pendingGraphIndex][5], BlueToothMainActivity.stateIntF[BlueToothMainActivity.pendingGraphIndex][5], BlueToothMainActivity.stateIntG[BlueToothMainActivity.pendingGraphIndex][5])); break;
            case 8:
                BlueToothMainActivity.stateIntE[BlueToothMainActivity.pendingGraphIndex][6] = progress;
                valueText.setTextColor(Color.rgb(BlueToothMainActivity.stateIntE[BlueToothMainActivity.pendingGraphIndex][6], BlueToothMainActivity.stateIntF[BlueToothMainActivity.pendingGraphIndex][6], BlueToothMainActivity.stateIntG[BlueToothMainActivity.pendingGraphIndex][6]));
                swatch.setBackgroundColor(Color.rgb(BlueToothMainActivity.stateIntE[BlueToothMainActivity.pendingGraphIndex][6], BlueToothMainActivity.stateIntF[BlueToothMainActivity.pendingGraphIndex][6], BlueToothMainActivity.stateIntG[BlueToothMainActivity.pendingGraphIndex][6])); break;
            case 9:
                BlueToothMainActivity.stateIntF[BlueToothMainActivity.pendingGraphIndex][6] = progress;
                valueText.setTextColor(Color.rgb(BlueToothMainActivity.stateIntE[BlueToothMainActivity.pendingGraphIndex][6], BlueToothMainActivity.stateIntF[BlueToothMainActivity.pendingGraphIndex][6], BlueToothMainActivity.stateIntG[BlueToothMainActivity.pendingGraphIndex][6]));
                swatch.setBackgroundColor(Color.rgb(BlueToothMainActivity.stateIntE[BlueToothMainActivity.pendingGraphIndex][6], BlueToothMainActivity.stateIntF[BlueToothMainActivity.pendingGraphIndex][6], BlueToothMainActivity.stateIntG[BlueToothMainActivity.pendingGraphIndex][6])); break;
            case 10:
                BlueToothMainActivity.stateIntG[BlueToothMainActivity.pendingGraphIndex][6] = progress;
                valueText.setTextColor(Color.rgb(BlueToothMainActivity.stateIntE[BlueToothMainActivity.pendingGraphIndex][6], BlueToothMainActivity.stateIntF[BlueToothMainActivity.pendingGraphIndex][6], BlueToothMainActivity.stateIntG[BlueToothMainActivity.pendingGraphIndex][6]));
                swatch.setBackgroundColor(Color.rgb(BlueToothMainActivity.stateIntE[BlueToothMainActivity.pendingGraphIndex][6], BlueToothMainActivity.stateIntF[BlueToothMainActivity.pendingGraphIndex][6], BlueToothMainActivity.stateIntG[BlueToothMainActivity.pendingGraphIndex][6])); break;
            case 11:
                BlueToothMainActivity.stateIntE[BlueToothMainActivity.pendingGraphIndex][7] = progress;
                valueText.setTextColor(Color.rgb(BlueToothMainActivity.stateIntE[BlueToothMainActivity.pendingGraphIndex][7], BlueToothMainActivity.stateIntF[BlueToothMainActivity.pendingGraphIndex][7], BlueToothMainActivity.stateIntG[BlueToothMainActivity.pendingGraphIndex][7]));
                swatch.setBackgroundColor(Color.rgb(BlueToothMainActivity.stateIntE[BlueToothMainActivity.pendingGraphIndex][7], BlueToothMainActivity.stateIntF[BlueToothMainActivity.pendingGraphIndex][7], BlueToothMainActivity.stateIntG[BlueToothMainActivity.pendingGraphIndex][7])); break;
            case 12:
                BlueToothMainActivity.stateIntF[BlueToothMainActivity.pendingGraphIndex][7] = progress;
                valueText.setTextColor(Color.rgb(BlueToothMainActivity.stateIntE[BlueToothMainActivity.pendingGraphIndex][7], BlueToothMainActivity.stateIntF[BlueToothMainActivity.pendingGraphIndex][7], BlueToothMainActivity.stateIntG[BlueToothMainActivity.pendingGraphIndex][7]));
                swatch.setBackgroundColor(Color.rgb(BlueToothMainActivity.stateIntE[BlueToothMainActivity.pendingGraphIndex][7], BlueToothMainActivity.stateIntF[BlueToothMainActivity.pendingGraphIndex][7], BlueToothMainActivity.stateIntG[BlueToothMainActivity.pendingGraphIndex][7])); break;
            case 13:
                BlueToothMainActivity.stateIntG[BlueToothMainActivity.pendingGraphIndex][7] = progress;
                valueText.setTextColor(Color.rgb(BlueToothMainActivity.stateIntE[BlueToothMainActivity.pendingGraphIndex][7], BlueToothMainActivity.stateIntF[BlueToothMainActivity.pendingGraphIndex][7], BlueToothMainActivity.stateIntG[BlueToothMainActivity.pendingGraphIndex][7]));
                swatch.setBackgroundColor(Color.rgb(BlueToothMainActivity.stateIntE[BlueToothMainActivity.pendingGraphIndex][7], BlueToothMainActivity.stateIntF[BlueToothMainActivity.pendingGraphIndex][7], BlueToothMainActivity.stateIntG[BlueToothMainActivity.pendingGraphIndex][7])); break;
            // After column 7 the slots wrap to column 0: channels 14, 15 and 16 set its red, green
            // and blue.
            case 14:
                BlueToothMainActivity.stateIntE[BlueToothMainActivity.pendingGraphIndex][0] = progress;
                valueText.setTextColor(Color.rgb(BlueToothMainActivity.stateIntE[BlueToothMainActivity.pendingGraphIndex][0], BlueToothMainActivity.stateIntF[BlueToothMainActivity.pendingGraphIndex][0], BlueToothMainActivity.stateIntG[BlueToothMainActivity.pendingGraphIndex][0]));
                swatch.setBackgroundColor(Color.rgb(BlueToothMainActivity.stateIntE[BlueToothMainActivity.pendingGraphIndex][0], BlueToothMainActivity.stateIntF[BlueToothMainActivity.pendingGraphIndex][0], BlueToothMainActivity.stateIntG[BlueToothMainActivity.pendingGraphIndex][0])); break;
            case 15:
                BlueToothMainActivity.stateIntF[BlueToothMainActivity.pendingGraphIndex][0] = progress;
                valueText.setTextColor(Color.rgb(BlueToothMainActivity.stateIntE[BlueToothMainActivity.pendingGraphIndex][0], BlueToothMainActivity.stateIntF[BlueToothMainActivity.pendingGraphIndex][0], BlueToothMainActivity.stateIntG[BlueToothMainActivity.pendingGraphIndex][0]));
                swatch.setBackgroundColor(Color.rgb(BlueToothMainActivity.stateIntE[BlueToothMainActivity.pendingGraphIndex][0], BlueToothMainActivity.stateIntF[BlueToothMainActivity.pendingGraphIndex][0], BlueToothMainActivity.stateIntG[BlueToothMainActivity.pendingGraphIndex][0])); break;
            case 16:
                BlueToothMainActivity.stateIntG[BlueToothMainActivity.pendingGraphIndex][0] = progress;
                valueText.setTextColor(Color.rgb(BlueToothMainActivity.stateIntE[BlueToothMainActivity.pendingGraphIndex][0], BlueToothMainActivity.stateIntF[BlueToothMainActivity.pendingGraphIndex][0], BlueToothMainActivity.stateIntG[BlueToothMainActivity.pendingGraphIndex][0]));
                swatch.setBackgroundColor(Color.rgb(BlueToothMainActivity.stateIntE[BlueToothMainActivity.pendingGraphIndex][0], BlueToothMainActivity.stateIntF[BlueToothMainActivity.pendingGraphIndex][0], BlueToothMainActivity.stateIntG[BlueToothMainActivity.pendingGraphIndex][0])); break;
            // Any other channel, including negatives and values of 17 or more, writes red of
            // column 1 and paints that column; channel 17 fits the same (n + 10) mod 24 pattern.
            default:
                BlueToothMainActivity.stateIntE[BlueToothMainActivity.pendingGraphIndex][1] = progress;
                valueText.setTextColor(Color.rgb(BlueToothMainActivity.stateIntE[BlueToothMainActivity.pendingGraphIndex][1], BlueToothMainActivity.stateIntF[BlueToothMainActivity.pendingGraphIndex][1], BlueToothMainActivity.stateIntG[BlueToothMainActivity.pendingGraphIndex][1]));
                swatch.setBackgroundColor(Color.rgb(BlueToothMainActivity.stateIntE[BlueToothMainActivity.pendingGraphIndex][1], BlueToothMainActivity.stateIntF[BlueToothMainActivity.pendingGraphIndex][1], BlueToothMainActivity.stateIntG[BlueToothMainActivity.pendingGraphIndex][1])); break;
        }

        // Writes the clamped number back to the slider field so the bar matches the stored
        // component. When slider is the bar carrying this listener and the value changed, this
        // method runs again with fromUser false, and that pass stores the same number.
        slider.setProgress(progress);
    }

    /**
     * Touch start and end need no action, because every intermediate value is already stored and
     * drawn in onProgressChanged.
     */
    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) { }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) { }

}
