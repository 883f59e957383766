/*
 * Reacts to seek bar moves by writing the progress into one of six integer fields on the shared
 * BlueToothMainActivity and recolouring two TextViews from a triple of those fields. Modes 0 to 2
 * edit menuOffset, menuDepth and menuLevel and paint with that triple. Modes 3, 4 and any other
 * value edit colorRed, colorGreen and colorBlue, paint with those, and also rewrite the label
 * text. The values live on the activity, so several listener instances (one per seek bar) build up
 * the same colour, each reading the components the others last wrote.
 */
package app.listeners;

import android.graphics.Color;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ralvalor.arduinobluetooth.BlueToothMainActivity;

/**
 * {@link SeekBar.OnSeekBarChangeListener} that stores one colour component from
 * the seek bar and shows the resulting colour as text colour and background.
 */
public final class ColorSeekListener implements SeekBar.OnSeekBarChangeListener {

    /**
     * Chooses the component: 0, 1 and 2 select the menu triple, and 3 and 4 select red and green.
     * Every other value, negative ones included, falls to the default branch and edits blue.
     */
    public final int mode;
    /**
     * Holds the colour components that this listener both writes and reads back.
     */
    public final BlueToothMainActivity activity;
    /**
     * Receives the text colour in every mode, and in modes other than 0 to 2 it also receives the
     * "R…G…B…" text built below.
     */
    public final TextView labelView;
    public final TextView colorView;

    /**
     * @param labelView the colour-label TextView the text colour is also applied to
     * @param colorView the background-colour TextView
     * @param mode      selects which colour component the seek bar changes
     */
    public ColorSeekListener(BlueToothMainActivity activity, TextView labelView,
                             TextView colorView, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.labelView = labelView;
        this.colorView = colorView;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress,
                                  boolean fromUser) {
        // Each branch stores the progress before clamping it into 0..255, so Color.rgb receives
        // byte-sized channels; for example, a progress of 300 is stored as 255 and -4 as 0. The
        // fromUser flag is not consulted, so programmatic progress changes recolour the views as
        // well.
        switch (mode) {
            case 0:
                activity.menuOffset = progress;
                if (activity.menuOffset < 0) {
                    activity.menuOffset = 0;
                }
                if (activity.menuOffset > 255) {
                    activity.menuOffset = 255;
                }
                // The colour is rebuilt from all three menu fields, so the other two keep whatever
                // values earlier calls left there.
                labelView
                        .setTextColor(Color.rgb(activity.menuOffset, activity.menuDepth, activity.menuLevel));
                colorView.setBackgroundColor(Color.rgb(activity.menuOffset, activity.menuDepth,
                        activity.menuLevel));
                break;
            case 1:
                activity.menuDepth = progress;
                if (activity.menuDepth < 0) {
                    activity.menuDepth = 0;
                }
                if (activity.menuDepth > 255) {
                    activity.menuDepth = 255;
                }
                labelView
                        .setTextColor(Color.rgb(activity.menuOffset, activity.menuDepth, activity.menuLevel));
                colorView.setBackgroundColor(Color.rgb(activity.menuOffset, activity.menuDepth,
                        activity.menuLevel));
                break;
            case 2:
                activity.menuLevel = progress;
                if (activity.menuLevel < 0) {
                    activity.menuLevel = 0;
                }
                if (activity.menuLevel > 255) {
                    activity.menuLevel = 255;
                }
                labelView
                        .setTextColor(Color.rgb(activity.menuOffset, activity.menuDepth, activity.menuLevel));
                colorView.setBackgroundColor(Color.rgb(activity.menuOffset, activity.menuDepth,
                        activity.menuLevel));
                break;
            // The braces give each of these branches its own scope, so each one can declare its
            // own builder.
            case 3: {
                activity.colorRed = progress;
                if (activity.colorRed < 0) {
                    activity.colorRed = 0;
                }
                if (activity.colorRed > 255) {
                    activity.colorRed = 255;
                }
                labelView.setTextColor(Color.rgb(activity.colorRed, activity.colorGreen, activity.colorBlue));
                colorView.setBackgroundColor(Color.rgb(activity.colorRed, activity.colorGreen,
                        activity.colorBlue));
                // Builds the label as "R", red, "G", green, "B", blue via ViewUtils.appendIntSuffix; the text
                // depends on that helper's output format.
                StringBuilder builder = new StringBuilder("R");
                ViewUtils.appendIntSuffix(activity.colorRed, builder, "G");
                ViewUtils.appendIntSuffix(activity.colorGreen, builder, "B");
                labelView.setText(builder.append(String.valueOf(activity.colorBlue)).toString());
                break;
            }
            case 4: {
                activity.colorGreen = progress;
                if (activity.colorGreen < 0) {
                    activity.colorGreen = 0;
                }
                if (activity.colorGreen > 255) {
                    activity.colorGreen = 255;
                }
                labelView.setTextColor(Color.rgb(activity.colorRed, activity.colorGreen, activity.colorBlue));
                colorView.setBackgroundColor(Color.rgb(activity.colorRed, activity.colorGreen,
                        activity.colorBlue));
                // This builds the same label as the red branch; the text always lists all three
                // components, not only the one that changed.
                StringBuilder builder = new StringBuilder("R");
                ViewUtils.appendIntSuffix(activity.colorRed, builder, "G");
                ViewUtils.appendIntSuffix(activity.colorGreen, builder, "B");
                labelView.setText(builder.append(String.valueOf(activity.colorBlue)).toString());

                break;
            }
            // Catches mode 5 and above as well as negative modes, all of which edit blue.
            default: {
                activity.colorBlue = progress;
                if (activity.colorBlue < 0) {
                    activity.colorBlue = 0;
                }
                if (activity.colorBlue > 255) {
                    activity.colorBlue = 255;
                }
                labelView.setTextColor(Color.rgb(activity.colorRed, activity.colorGreen, activity.colorBlue));
                colorView.setBackgroundColor(Color.rgb(activity.colorRed, activity.colorGreen,
                        activity.colorBlue));
                StringBuilder builder = new StringBuilder("R");
                ViewUtils.appendIntSuffix(activity.colorRed, builder, "G");
                ViewUtils.appendIntSuffix(activity.colorGreen, builder, "B");
                labelView.setText(builder.append(String.valueOf(activity.colorBlue)).toString());
                break;
            }
        }
    }

    /**
     * Nothing happens on touch start or stop. All storage and repainting happens in
     * onProgressChanged, which Android also calls while the thumb is dragged.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Required by the OnSeekBarChangeListener contract; no default behavior is needed.
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Required by the OnSeekBarChangeListener contract; no default behavior is needed.
    }
}
