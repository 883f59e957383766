package app.listeners;

import android.graphics.Color;
import android.view.SurfaceView;

import com.ralvalor.arduinobluetooth.BlueToothMainActivity;

import java.util.Locale;
import text.TextAppender;

/**
 * Surface view that paints the menu-button summary of whichever element is being edited. It reads
 * shared drawing state (canvas, paints, button geometry, per-element settings) from static fields
 * on BlueToothMainActivity.
 */
public final class PanelView extends SurfaceView implements Runnable {
    public final BlueToothMainActivity activity;

    /**
     * Draws the settings summary of the currently selected element inside the menu button area.
     */
    public final void drawPreview() {
        // editType 0 is the text element. Every per-element table is indexed
        // [elementIndex][panelIndex], so an edited value is looked up for the current panel only.
        if (BlueToothMainActivity.editType == 0 && BlueToothMainActivity.selectedTextIndex >= 0) {
            // All left-aligned lines start half a margin inside the button's left edge.
            // Right-aligned lines stop the same distance inside the right edge.
            float inset = BlueToothMainActivity.margin * 0.5f;
            // Title baselines sit at 28% of the button height. Summary rows go further down, at
            // roughly 55%, 75% and 93–95%, so up to three rows fit under the title.
            BlueToothMainActivity.canvas.drawText("Text ", (BlueToothMainActivity.margin * 0.5f) + BlueToothMainActivity.menuButtonX, BlueToothMainActivity.menuButtonY + (BlueToothMainActivity.menuButtonHeight * 0.28f), BlueToothMainActivity.titlePaint);
            String text = BlueToothMainActivity.textStrings[BlueToothMainActivity.selectedTextIndex][BlueToothMainActivity.panelIndex];
            String quote = "\"";
            // The quotes are measured with labelPaint and the value with valuePaint, because each
            // piece is drawn with its own paint. Measuring with the wrong paint would make the
            // next piece overlap or leave a gap.
            float quoteWidth = BlueToothMainActivity.labelPaint.measureText(quote);
            float textWidth = BlueToothMainActivity.valuePaint.measureText(text);
            // The preview text is drawn in the element's own RGB colour, so the summary shows how
            // it will look.
            BlueToothMainActivity.colorTextPaint.setColor(Color.rgb(BlueToothMainActivity.textRed[BlueToothMainActivity.selectedTextIndex][BlueToothMainActivity.panelIndex], BlueToothMainActivity.textGreen[BlueToothMainActivity.selectedTextIndex][BlueToothMainActivity.panelIndex], BlueToothMainActivity.textBlue[BlueToothMainActivity.selectedTextIndex][BlueToothMainActivity.panelIndex]));
            BlueToothMainActivity.canvas.drawText(quote, BlueToothMainActivity.menuButtonX + inset, BlueToothMainActivity.menuButtonY + (BlueToothMainActivity.menuButtonHeight * 0.55f), BlueToothMainActivity.labelPaint);
            BlueToothMainActivity.canvas.drawText(text, BlueToothMainActivity.menuButtonX + inset + quoteWidth, BlueToothMainActivity.menuButtonY + (BlueToothMainActivity.menuButtonHeight * 0.55f), BlueToothMainActivity.colorTextPaint);
            // The closing quote goes after inset, quote and text widths. For example, with
            // menuButtonX 100, inset 5, quote 6 and text 40, it is drawn at 151.
            BlueToothMainActivity.canvas.drawText(quote, ViewUtils.sumOf(BlueToothMainActivity.menuButtonX, inset, quoteWidth, textWidth), BlueToothMainActivity.menuButtonY + (BlueToothMainActivity.menuButtonHeight * 0.55f), BlueToothMainActivity.labelPaint);
            int justify = BlueToothMainActivity.textJustify[BlueToothMainActivity.selectedTextIndex][BlueToothMainActivity.panelIndex];
            String justifyText;
            // 0 is center, 1 is left, and any other value is shown as right.
            if (justify == 0) {
                justifyText = "Center Justified";
            } else if (justify == 1) {
                justifyText = "Left Justified";
            } else {
                justifyText = "Right Justified";
            }
            BlueToothMainActivity.canvas.drawText(justifyText, BlueToothMainActivity.menuButtonX + inset, BlueToothMainActivity.menuButtonY + (BlueToothMainActivity.menuButtonHeight * 0.75f), BlueToothMainActivity.labelPaint);
            String receiveChar = BlueToothMainActivity.textReceiveChars[BlueToothMainActivity.selectedTextIndex][BlueToothMainActivity.panelIndex];
            // A null receive character is treated the same as an empty one. The element is then
            // shown as "static", meaning it has no incoming key.
            if (receiveChar == null) {
                receiveChar = "";
            }
            if (receiveChar.length() > 0) {
                // The receive key is shown with a leading "*".
                String receiveText = "*" + receiveChar;
                float receiveLabelWidth = BlueToothMainActivity.labelPaint.measureText("Recieve on \"");
                float receiveWidth = BlueToothMainActivity.valuePaint.measureText(receiveText);
                BlueToothMainActivity.canvas.drawText("Recieve on \"", BlueToothMainActivity.menuButtonX + inset, BlueToothMainActivity.menuButtonY + (BlueToothMainActivity.menuButtonHeight * 0.95f), BlueToothMainActivity.labelPaint);
                BlueToothMainActivity.canvas.drawText(receiveText, BlueToothMainActivity.menuButtonX + inset + receiveLabelWidth, BlueToothMainActivity.menuButtonY + (BlueToothMainActivity.menuButtonHeight * 0.95f), BlueToothMainActivity.valuePaint);
                BlueToothMainActivity.canvas.drawText("\"", ViewUtils.sumOf(BlueToothMainActivity.menuButtonX, inset, receiveLabelWidth, receiveWidth), BlueToothMainActivity.menuButtonY + (BlueToothMainActivity.menuButtonHeight * 0.95f), BlueToothMainActivity.labelPaint);
            } else {
                BlueToothMainActivity.canvas.drawText("static", BlueToothMainActivity.menuButtonX + inset, BlueToothMainActivity.menuButtonY + (BlueToothMainActivity.menuButtonHeight * 0.95f), BlueToothMainActivity.labelPaint);
            }
            // The dialog button is drawn with highlightPaint while dataPending is set. Passing a
            // null paint draws the bitmap with default settings.
            if (BlueToothMainActivity.dataPending) {
                BlueToothMainActivity.canvas.drawBitmap(BlueToothMainActivity.dialogButtonBitmap, BlueToothMainActivity.dialogButtonX, BlueToothMainActivity.dialogButtonY, BlueToothMainActivity.highlightPaint);
            } else {
                BlueToothMainActivity.canvas.drawBitmap(BlueToothMainActivity.dialogButtonBitmap, BlueToothMainActivity.dialogButtonX, BlueToothMainActivity.dialogButtonY, null);
            }
        }
        // editType 1 is a button. It shows what is sent on press and on release, at 59% and 85% of
        // the height.
        if (BlueToothMainActivity.editType == 1 && BlueToothMainActivity.pendingIndex >= 0) {
            float inset = BlueToothMainActivity.margin * 0.5f;
            BlueToothMainActivity.canvas.drawText("Button ", (BlueToothMainActivity.margin * 0.5f) + BlueToothMainActivity.menuButtonX, BlueToothMainActivity.menuButtonY + (BlueToothMainActivity.menuButtonHeight * 0.28f), BlueToothMainActivity.titlePaint);
            String pressText = BlueToothMainActivity.buttonLabels[BlueToothMainActivity.pendingIndex][BlueToothMainActivity.panelIndex];
            float pressLabelWidth = BlueToothMainActivity.labelPaint.measureText("Press sends \"");
            float pressWidth = BlueToothMainActivity.valuePaint.measureText(pressText);
            BlueToothMainActivity.canvas.drawText("Press sends \"", BlueToothMainActivity.menuButtonX + inset, BlueToothMainActivity.menuButtonY + (BlueToothMainActivity.menuButtonHeight * 0.59f), BlueToothMainActivity.labelPaint);
            BlueToothMainActivity.canvas.drawText(pressText, BlueToothMainActivity.menuButtonX + inset + pressLabelWidth, BlueToothMainActivity.menuButtonY + (BlueToothMainActivity.menuButtonHeight * 0.59f), BlueToothMainActivity.valuePaint);
            BlueToothMainActivity.canvas.drawText("\"", ViewUtils.sumOf(BlueToothMainActivity.menuButtonX, inset, pressLabelWidth, pressWidth), BlueToothMainActivity.menuButtonY + (BlueToothMainActivity.menuButtonHeight * 0.59f), BlueToothMainActivity.labelPaint);
            String releaseText = BlueToothMainActivity.buttonValues[BlueToothMainActivity.pendingIndex][BlueToothMainActivity.panelIndex];
            float releaseLabelWidth = BlueToothMainActivity.labelPaint.measureText("Release sends \"");
            float releaseWidth = BlueToothMainActivity.valuePaint.measureText(releaseText);
            BlueToothMainActivity.canvas.drawText("Release sends \"", BlueToothMainActivity.menuButtonX + inset, BlueToothMainActivity.menuButtonY + (BlueToothMainActivity.menuButtonHeight * 0.85f), BlueToothMainActivity.labelPaint);
            BlueToothMainActivity.canvas.drawText(releaseText, BlueToothMainActivity.menuButtonX + inset + releaseLabelWidth, BlueToothMainActivity.menuButtonY + (BlueToothMainActivity.menuButtonHeight * 0.85f), BlueToothMainActivity.valuePaint);
            BlueToothMainActivity.canvas.drawText("\"", ViewUtils.sumOf(BlueToothMainActivity.menuButtonX, inset, releaseLabelWidth, releaseWidth), BlueToothMainActivity.menuButtonY + (BlueToothMainActivity.menuButtonHeight * 0.85f), BlueToothMainActivity.labelPaint);
            if (BlueToothMainActivity.dataPending) {
                BlueToothMainActivity.canvas.drawBitmap(BlueToothMainActivity.dialogButtonBitmap, BlueToothMainActivity.dialogButtonX, BlueToothMainActivity.dialogButtonY, BlueToothMainActivity.highlightPaint);
            } else {
                BlueToothMainActivity.canvas.drawBitmap(BlueToothMainActivity.dialogButtonBitmap, BlueToothMainActivity.dialogButtonX, BlueToothMainActivity.dialogButtonY, null);
            }
        }
        // editType 2 is a switch. A repeating switch needs three rows (on text, repeat period, off
        // text). A plain switch uses two rows at the same heights as the button block.
        if (BlueToothMainActivity.editType == 2 && BlueToothMainActivity.pendingSwitchIndexLevel >= 0) {
            float inset = BlueToothMainActivity.margin * 0.5f;
            BlueToothMainActivity.canvas.drawText("Switch ", (BlueToothMainActivity.margin * 0.5f) + BlueToothMainActivity.menuButtonX, BlueToothMainActivity.menuButtonY + (BlueToothMainActivity.menuButtonHeight * 0.28f), BlueToothMainActivity.titlePaint);
            if (BlueToothMainActivity.switchRepeats[BlueToothMainActivity.pendingSwitchIndexLevel][BlueToothMainActivity.panelIndex]) {
                String onText = BlueToothMainActivity.switchOnTexts[BlueToothMainActivity.pendingSwitchIndexLevel][BlueToothMainActivity.panelIndex];
                float onLabelWidth = BlueToothMainActivity.labelPaint.measureText("Whilst On sends \"");
                float onWidth = BlueToothMainActivity.valuePaint.measureText(onText);
                BlueToothMainActivity.canvas.drawText("Whilst On sends \"", BlueToothMainActivity.menuButtonX + inset, BlueToothMainActivity.menuButtonY + (BlueToothMainActivity.menuButtonHeight * 0.55f), BlueToothMainActivity.labelPaint);
                BlueToothMainActivity.canvas.drawText(onText, BlueToothMainActivity.menuButtonX + inset + onLabelWidth, BlueToothMainActivity.menuButtonY + (BlueToothMainActivity.menuButtonHeight * 0.55f), BlueToothMainActivity.valuePaint);
                BlueToothMainActivity.canvas.drawText("\"", ViewUtils.sumOf(BlueToothMainActivity.menuButtonX, inset, onLabelWidth, onWidth), BlueToothMainActivity.menuButtonY + (BlueToothMainActivity.menuButtonHeight * 0.55f), BlueToothMainActivity.labelPaint);
                String repeatMs = String.valueOf(BlueToothMainActivity.switchRepeatMs[BlueToothMainActivity.pendingSwitchIndexLevel][BlueToothMainActivity.panelIndex]);
                float everyWidth = BlueToothMainActivity.labelPaint.measureText("every ");
                float repeatWidth = BlueToothMainActivity.valuePaint.measureText(repeatMs);
                float msWidth = BlueToothMainActivity.valuePaint.measureText(" ms");
                // The "every N ms" row is right-aligned, so its pieces are placed by subtracting
                // widths from the right edge. For example, with right edge 300, inset 5, "every "
                // 30, "250" 20 and " ms" 15, "every " starts at 230.
                BlueToothMainActivity.canvas.drawText("every ", (BlueToothMainActivity.menuButtonX + BlueToothMainActivity.menuButtonWidth) - inset - everyWidth - repeatWidth - msWidth, BlueToothMainActivity.menuButtonY + (BlueToothMainActivity.menuButtonHeight * 0.72f), BlueToothMainActivity.labelPaint);
                BlueToothMainActivity.canvas.drawText(repeatMs, (BlueToothMainActivity.menuButtonX + BlueToothMainActivity.menuButtonWidth) - inset - repeatWidth - msWidth, BlueToothMainActivity.menuButtonY + (BlueToothMainActivity.menuButtonHeight * 0.72f), BlueToothMainActivity.valuePaint);
                BlueToothMainActivity.canvas.drawText(" ms", (BlueToothMainActivity.menuButtonX + BlueToothMainActivity.menuButtonWidth) - inset - msWidth, BlueToothMainActivity.menuButtonY + (BlueToothMainActivity.menuButtonHeight * 0.72f), BlueToothMainActivity.labelPaint);
                String offText = BlueToothMainActivity.switchOffTexts[BlueToothMainActivity.pendingSwitchIndexLevel][BlueToothMainActivity.panelIndex];
                float offLabelWidth = BlueToothMainActivity.labelPaint.measureText("Turn Off sends \"");
                float offWidth = BlueToothMainActivity.valuePaint.measureText(offText);
                BlueToothMainActivity.canvas.drawText("Turn Off sends \"", BlueToothMainActivity.menuButtonX + inset, BlueToothMainActivity.menuButtonY + (BlueToothMainActivity.menuButtonHeight * 0.95f), BlueToothMainActivity.labelPaint);
                BlueToothMainActivity.canvas.drawText(offText, BlueToothMainActivity.menuButtonX + inset + offLabelWidth, BlueToothMainActivity.menuButtonY + (BlueToothMainActivity.menuButtonHeight * 0.95f), BlueToothMainActivity.valuePaint);
                BlueToothMainActivity.canvas.drawText("\"", ViewUtils.sumOf(BlueToothMainActivity.menuButtonX, inset, offLabelWidth, offWidth), BlueToothMainActivity.menuButtonY + (BlueToothMainActivity.menuButtonHeight * 0.95f), BlueToothMainActivity.labelPaint);
            } else {
                String onText = BlueToothMainActivity.switchOnTexts[BlueToothMainActivity.pendingSwitchIndexLevel][BlueToothMainActivity.panelIndex];
                float onLabelWidth = BlueToothMainActivity.labelPaint.measureText("Turn On sends \"");
                float onWidth = BlueToothMainActivity.valuePaint.measureText(onText);
                BlueToothMainActivity.canvas.drawText("Turn On sends \"", BlueToothMainActivity.menuButtonX + inset, BlueToothMainActivity.menuButtonY + (BlueToothMainActivity.menuButtonHeight * 0.59f), BlueToothMainActivity.labelPaint);
                BlueToothMainActivity.canvas.drawText(onText, BlueToothMainActivity.menuButtonX + inset + onLabelWidth, BlueToothMainActivity.menuButtonY + (BlueToothMainActivity.menuButtonHeight * 0.59f), BlueToothMainActivity.valuePaint);
                BlueToothMainActivity.canvas.drawText("\"", ViewUtils.sumOf(BlueToothMainActivity.menuButtonX, inset, onLabelWidth, onWidth), BlueToothMainActivity.menuButtonY + (BlueToothMainActivity.menuButtonHeight * 0.59f), BlueToothMainActivity.labelPaint);
                String offText = BlueToothMainActivity.switchOffTexts[BlueToothMainActivity.pendingSwitchIndexLevel][BlueToothMainActivity.panelIndex];
                float offLabelWidth = BlueToothMainActivity.labelPaint.measureText("Turn Off sends \"");
                float offWidth = BlueToothMainActivity.valuePaint.measureText(offText);
                BlueToothMainActivity.canvas.drawText("Turn Off sends \"", BlueToothMainActivity.menuButtonX + inset, BlueToothMainActivity.menuButtonY + (BlueToothMainActivity.menuButtonHeight * 0.85f), BlueToothMainActivity.labelPaint);
                BlueToothMainActivity.canvas.drawText(offText, BlueToothMainActivity.menuButtonX + inset + offLabelWidth, BlueToothMainActivity.menuButtonY + (BlueToothMainActivity.menuButtonHeight * 0.85f), BlueToothMainActivity.valuePaint);
                BlueToothMainActivity.canvas.drawText("\"", ViewUtils.sumOf(BlueToothMainActivity.menuButtonX, inset, offLabelWidth, offWidth), BlueToothMainActivity.menuButtonY + (BlueToothMainActivity.menuButtonHeight * 0.85f), BlueToothMainActivity.labelPaint);
            }
            if (BlueToothMainActivity.dataPending) {
                BlueToothMainActivity.canvas.drawBitmap(BlueToothMainActivity.dialogButtonBitmap, BlueToothMainActivity.dialogButtonX, BlueToothMainActivity.dialogButtonY, BlueToothMainActivity.highlightPaint);
            } else {
                BlueToothMainActivity.canvas.drawBitmap(BlueToothMainActivity.dialogButtonBitmap, BlueToothMainActivity.dialogButtonX, BlueToothMainActivity.dialogButtonY, null);
            }
        }
        // editType 3 is a slider.
        if (BlueToothMainActivity.editType == 3 && BlueToothMainActivity.selectedSliderIndex >= 0) {
            float inset = BlueToothMainActivity.margin * 0.5f;
            BlueToothMainActivity.canvas.drawText("Slider", (BlueToothMainActivity.margin * 0.5f) + BlueToothMainActivity.menuButtonX, BlueToothMainActivity.menuButtonY + (BlueToothMainActivity.menuButtonHeight * 0.28f), BlueToothMainActivity.titlePaint);
            String prefix = BlueToothMainActivity.sliderPrefixes[BlueToothMainActivity.selectedSliderIndex][BlueToothMainActivity.panelIndex];
            String suffix = BlueToothMainActivity.sliderSuffixes[BlueToothMainActivity.selectedSliderIndex][BlueToothMainActivity.panelIndex];
            float quoteWidth = BlueToothMainActivity.labelPaint.measureText("\"");
            float prefixWidth = BlueToothMainActivity.valuePaint.measureText(prefix);
            float valueLabelWidth = BlueToothMainActivity.labelPaint.measureText("\" + value + \"");
            float suffixWidth = BlueToothMainActivity.valuePaint.measureText(suffix);
            // Right-aligned line: "prefix" + value + "suffix"
            float x = BlueToothMainActivity.menuButtonX + BlueToothMainActivity.menuButtonWidth - inset - quoteWidth - prefixWidth - valueLabelWidth - suffixWidth - quoteWidth;
            BlueToothMainActivity.canvas.drawText("\"", x, BlueToothMainActivity.menuButtonY + (BlueToothMainActivity.menuButtonHeight * 0.93f), BlueToothMainActivity.labelPaint);
            float x2 = x + quoteWidth;
            BlueToothMainActivity.canvas.drawText(prefix, x2, BlueToothMainActivity.menuButtonY + (BlueToothMainActivity.menuButtonHeight * 0.93f), BlueToothMainActivity.valuePaint);
            float x3 = x2 + prefixWidth;
            BlueToothMainActivity.canvas.drawText("\" + value + \"", x3, BlueToothMainActivity.menuButtonY + (BlueToothMainActivity.menuButtonHeight * 0.93f), BlueToothMainActivity.labelPaint);
            BlueToothMainActivity.canvas.drawText(suffix, x3 + valueLabelWidth, BlueToothMainActivity.menuButtonY + (BlueToothMainActivity.menuButtonHeight * 0.93f), BlueToothMainActivity.valuePaint);
            BlueToothMainActivity.canvas.drawText("\"", x3 + valueLabelWidth + suffixWidth, BlueToothMainActivity.menuButtonY + (BlueToothMainActivity.menuButtonHeight * 0.93f), BlueToothMainActivity.labelPaint);
            // sliderModes 0 means a value is sent while dragging. Any other value means it is sent
            // once on release.
            if (BlueToothMainActivity.sliderModes[BlueToothMainActivity.selectedSliderIndex][BlueToothMainActivity.panelIndex] == 0) {
                BlueToothMainActivity.canvas.drawText("On change sends:", BlueToothMainActivity.menuButtonX + inset, BlueToothMainActivity.menuButtonY + (BlueToothMainActivity.menuButtonHeight * 0.75f), BlueToothMainActivity.labelPaint);
            } else {
                BlueToothMainActivity.canvas.drawText("On release sends:", BlueToothMainActivity.menuButtonX + inset, BlueToothMainActivity.menuButtonY + (BlueToothMainActivity.menuButtonHeight * 0.75f), BlueToothMainActivity.labelPaint);
            }
            String min = String.valueOf(BlueToothMainActivity.minValues[BlueToothMainActivity.selectedSliderIndex][BlueToothMainActivity.panelIndex]);
            String max = String.valueOf(BlueToothMainActivity.maxValues[BlueToothMainActivity.selectedSliderIndex][BlueToothMainActivity.panelIndex]);
            float minLabelWidth = BlueToothMainActivity.labelPaint.measureText("Min=");
            float minWidth = BlueToothMainActivity.valuePaint.measureText(min);
            float maxLabelWidth = BlueToothMainActivity.labelPaint.measureText("   Max=");
            BlueToothMainActivity.canvas.drawText("Min=", BlueToothMainActivity.menuButtonX + inset, BlueToothMainActivity.menuButtonY + (BlueToothMainActivity.menuButtonHeight * 0.55f), BlueToothMainActivity.labelPaint);
            BlueToothMainActivity.canvas.drawText(min, BlueToothMainActivity.menuButtonX + inset + minLabelWidth, BlueToothMainActivity.menuButtonY + (BlueToothMainActivity.menuButtonHeight * 0.55f), BlueToothMainActivity.valuePaint);
            BlueToothMainActivity.canvas.drawText("   Max=", ViewUtils.sumOf(BlueToothMainActivity.menuButtonX, inset, minLabelWidth, minWidth), BlueToothMainActivity.menuButtonY + (BlueToothMainActivity.menuButtonHeight * 0.55f), BlueToothMainActivity.labelPaint);
            BlueToothMainActivity.canvas.drawText(max, BlueToothMainActivity.menuButtonX + inset + minLabelWidth + minWidth + maxLabelWidth, BlueToothMainActivity.menuButtonY + (BlueToothMainActivity.menuButtonHeight * 0.55f), BlueToothMainActivity.valuePaint);
            if (BlueToothMainActivity.dataPending) {
                BlueToothMainActivity.canvas.drawBitmap(BlueToothMainActivity.dialogButtonBitmap, BlueToothMainActivity.dialogButtonX, BlueToothMainActivity.dialogButtonY, BlueToothMainActivity.highlightPaint);
            } else {
                BlueToothMainActivity.canvas.drawBitmap(BlueToothMainActivity.dialogButtonBitmap, BlueToothMainActivity.dialogButtonX, BlueToothMainActivity.dialogButtonY, null);
            }
        }
        // editType 4 is a pad. padType below 2 shows four direction strings. Any higher value
        // shows a min/max range and a coordinate message.
        if (BlueToothMainActivity.editType == 4 && BlueToothMainActivity.selectedPadIndex >= 0) {
            int padType = BlueToothMainActivity.imageSizeIndex[BlueToothMainActivity.selectedPadIndex][BlueToothMainActivity.panelIndex];
            float inset = BlueToothMainActivity.margin * 0.5f;
            BlueToothMainActivity.canvas.drawText("Pad", (BlueToothMainActivity.margin * 0.5f) + BlueToothMainActivity.menuButtonX, BlueToothMainActivity.menuButtonY + (BlueToothMainActivity.menuButtonHeight * 0.28f), BlueToothMainActivity.titlePaint);
            if (padType < 2) {
                String up;
                String down;
                // The limit of -1 keeps trailing empty fields, so "a,,,," still yields 5 items.
                // Only fields 1 to 4 are shown, and fewer than 5 fields blanks all four
                // directions.
                String[] items = BlueToothMainActivity.terminalValues[BlueToothMainActivity.selectedPadIndex][BlueToothMainActivity.panelIndex].split(",", -1);
                if (items.length > 4) {
                    up = items[1];
                    down = items[3];
                } else {
                    up = "";
                    down = "";
                }
                float upLabelWidth = BlueToothMainActivity.labelPaint.measureText("Up=\"");
                float upWidth = BlueToothMainActivity.valuePaint.measureText(up);
                float downLabelWidth = BlueToothMainActivity.labelPaint.measureText("\"   Down=\"");
                float downWidth = BlueToothMainActivity.labelPaint.measureText(down);
                BlueToothMainActivity.canvas.drawText("Up=\"", BlueToothMainActivity.menuButtonX + inset, BlueToothMainActivity.menuButtonY + (BlueToothMainActivity.menuButtonHeight * 0.53f), BlueToothMainActivity.labelPaint);
                BlueToothMainActivity.canvas.drawText(up, BlueToothMainActivity.menuButtonX + inset + upLabelWidth, BlueToothMainActivity.menuButtonY + (BlueToothMainActivity.menuButtonHeight * 0.53f), BlueToothMainActivity.valuePaint);
                BlueToothMainActivity.canvas.drawText("\"   Down=\"", ViewUtils.sumOf(BlueToothMainActivity.menuButtonX, inset, upLabelWidth, upWidth), BlueToothMainActivity.menuButtonY + (BlueToothMainActivity.menuButtonHeight * 0.53f), BlueToothMainActivity.labelPaint);
                BlueToothMainActivity.canvas.drawText(down, BlueToothMainActivity.menuButtonX + inset + upLabelWidth + upWidth + downLabelWidth, BlueToothMainActivity.menuButtonY + (BlueToothMainActivity.menuButtonHeight * 0.53f), BlueToothMainActivity.valuePaint);
                BlueToothMainActivity.canvas.drawText("\"", BlueToothMainActivity.menuButtonX + inset + upLabelWidth + upWidth + downLabelWidth + downWidth, BlueToothMainActivity.menuButtonY + (BlueToothMainActivity.menuButtonHeight * 0.53f), BlueToothMainActivity.labelPaint);
                String left;
                String right;
                if (items.length > 4) {
                    // Left comes from field 4 and right from field 2. Field order is up, right,
                    // down, left starting at index 1.
                    left = items[4];
                    right = items[2];
                } else {
                    left = "";
                    right = "";
                }
                float leftLabelWidth = BlueToothMainActivity.labelPaint.measureText("Left=\"");
                float leftWidth = BlueToothMainActivity.valuePaint.measureText(left);
                float rightLabelWidth = BlueToothMainActivity.labelPaint.measureText("\"   Right=\"");
                float rightWidth = BlueToothMainActivity.labelPaint.measureText(right);
                BlueToothMainActivity.canvas.drawText("Left=\"", BlueToothMainActivity.menuButtonX + inset, BlueToothMainActivity.menuButtonY + (BlueToothMainActivity.menuButtonHeight * 0.74f), BlueToothMainActivity.labelPaint);
                BlueToothMainActivity.canvas.drawText(left, BlueToothMainActivity.menuButtonX + inset + leftLabelWidth, BlueToothMainActivity.menuButtonY + (BlueToothMainActivity.menuButtonHeight * 0.74f), BlueToothMainActivity.valuePaint);
                BlueToothMainActivity.canvas.drawText("\"   Right=\"", ViewUtils.sumOf(BlueToothMainActivity.menuButtonX, inset, leftLabelWidth, leftWidth), BlueToothMainActivity.menuButtonY + (BlueToothMainActivity.menuButtonHeight * 0.74f), BlueToothMainActivity.labelPaint);
                BlueToothMainActivity.canvas.drawText(right, BlueToothMainActivity.menuButtonX + inset + leftLabelWidth + leftWidth + rightLabelWidth, BlueToothMainActivity.menuButtonY + (BlueToothMainActivity.menuButtonHeight * 0.74f), BlueToothMainActivity.valuePaint);
                BlueToothMainActivity.canvas.drawText("\"", BlueToothMainActivity.menuButtonX + inset + leftLabelWidth + leftWidth + rightLabelWidth + rightWidth, BlueToothMainActivity.menuButtonY + (BlueToothMainActivity.menuButtonHeight * 0.74f), BlueToothMainActivity.labelPaint);
            } else {
                String min = String.valueOf(BlueToothMainActivity.baseValues[BlueToothMainActivity.selectedPadIndex][BlueToothMainActivity.panelIndex]);
                String max = String.valueOf(BlueToothMainActivity.ledColors[BlueToothMainActivity.selectedPadIndex][BlueToothMainActivity.panelIndex]);
                float minLabelWidth = BlueToothMainActivity.labelPaint.measureText("Min=");
                float minWidth = BlueToothMainActivity.valuePaint.measureText(min);
                float maxLabelWidth = BlueToothMainActivity.labelPaint.measureText("   Max=");
                BlueToothMainActivity.canvas.drawText("Min=", BlueToothMainActivity.menuButtonX + inset, BlueToothMainActivity.menuButtonY + (BlueToothMainActivity.menuButtonHeight * 0.55f), BlueToothMainActivity.labelPaint);
                BlueToothMainActivity.canvas.drawText(min, BlueToothMainActivity.menuButtonX + inset + minLabelWidth, BlueToothMainActivity.menuButtonY + (BlueToothMainActivity.menuButtonHeight * 0.55f), BlueToothMainActivity.valuePaint);
                BlueToothMainActivity.canvas.drawText("   Max=", ViewUtils.sumOf(BlueToothMainActivity.menuButtonX, inset, minLabelWidth, minWidth), BlueToothMainActivity.menuButtonY + (BlueToothMainActivity.menuButtonHeight * 0.55f), BlueToothMainActivity.labelPaint);
                BlueToothMainActivity.canvas.drawText(max, BlueToothMainActivity.menuButtonX + inset + minLabelWidth + minWidth + maxLabelWidth, BlueToothMainActivity.menuButtonY + (BlueToothMainActivity.menuButtonHeight * 0.55f), BlueToothMainActivity.valuePaint);
                String prefix = BlueToothMainActivity.terminalLabels[BlueToothMainActivity.selectedPadIndex][BlueToothMainActivity.panelIndex];
                String axes;
                // ledEnabled chooses the axes shown between prefix and suffix. When it is false
                // they are "R___,A___", and when it is true they are "X___,Y___".
                if (!BlueToothMainActivity.ledEnabled[BlueToothMainActivity.selectedPadIndex][BlueToothMainActivity.panelIndex]) {
                    axes = "R___,A___";
                } else {
                    axes = "X___,Y___";
                }
                String suffix = BlueToothMainActivity.terminalDefaults[BlueToothMainActivity.selectedPadIndex][BlueToothMainActivity.panelIndex];
                float sendsLabelWidth = BlueToothMainActivity.labelPaint.measureText("Sends: \"");
                float prefixWidth = BlueToothMainActivity.valuePaint.measureText(prefix);
                float axesWidth = BlueToothMainActivity.labelPaint.measureText(axes);
                float suffixWidth = BlueToothMainActivity.valuePaint.measureText(suffix);
                BlueToothMainActivity.canvas.drawText("Sends: \"", BlueToothMainActivity.menuButtonX + inset, BlueToothMainActivity.menuButtonY + (BlueToothMainActivity.menuButtonHeight * 0.75f), BlueToothMainActivity.labelPaint);
                BlueToothMainActivity.canvas.drawText(prefix, BlueToothMainActivity.menuButtonX + inset + sendsLabelWidth, BlueToothMainActivity.menuButtonY + (BlueToothMainActivity.menuButtonHeight * 0.75f), BlueToothMainActivity.valuePaint);
                BlueToothMainActivity.canvas.drawText(axes, BlueToothMainActivity.menuButtonX + inset + sendsLabelWidth + prefixWidth, BlueToothMainActivity.menuButtonY + (BlueToothMainActivity.menuButtonHeight * 0.75f), BlueToothMainActivity.labelPaint);
                BlueToothMainActivity.canvas.drawText(suffix, BlueToothMainActivity.menuButtonX + inset + sendsLabelWidth + prefixWidth + axesWidth, BlueToothMainActivity.menuButtonY + (BlueToothMainActivity.menuButtonHeight * 0.75f), BlueToothMainActivity.valuePaint);
                BlueToothMainActivity.canvas.drawText("\"", BlueToothMainActivity.menuButtonX + inset + sendsLabelWidth + prefixWidth + axesWidth + suffixWidth, BlueToothMainActivity.menuButtonY + (BlueToothMainActivity.menuButtonHeight * 0.75f), BlueToothMainActivity.labelPaint);
            }
            // ledStates on means the pad sends periodically every ledValues ms. Otherwise it sends
            // on change, and the label is right-aligned on the bottom row.
            if (BlueToothMainActivity.ledStates[BlueToothMainActivity.selectedPadIndex][BlueToothMainActivity.panelIndex]) {
                String milliseconds = String.valueOf(BlueToothMainActivity.ledValues[BlueToothMainActivity.selectedPadIndex][BlueToothMainActivity.panelIndex]);
                float everyWidth = BlueToothMainActivity.labelPaint.measureText("every ");
                float millisecondsWidth = BlueToothMainActivity.valuePaint.measureText(milliseconds);
                float msWidth = BlueToothMainActivity.valuePaint.measureText(" ms");
                BlueToothMainActivity.canvas.drawText("every ", (BlueToothMainActivity.menuButtonX + BlueToothMainActivity.menuButtonWidth) - inset - everyWidth - millisecondsWidth - msWidth, BlueToothMainActivity.menuButtonY + (BlueToothMainActivity.menuButtonHeight * 0.93f), BlueToothMainActivity.labelPaint);
                BlueToothMainActivity.canvas.drawText(milliseconds, (BlueToothMainActivity.menuButtonX + BlueToothMainActivity.menuButtonWidth) - inset - millisecondsWidth - msWidth, BlueToothMainActivity.menuButtonY + (BlueToothMainActivity.menuButtonHeight * 0.93f), BlueToothMainActivity.valuePaint);
                BlueToothMainActivity.canvas.drawText(" ms", (BlueToothMainActivity.menuButtonX + BlueToothMainActivity.menuButtonWidth) - inset - msWidth, BlueToothMainActivity.menuButtonY + (BlueToothMainActivity.menuButtonHeight * 0.93f), BlueToothMainActivity.labelPaint);
            } else {
                float onChangeWidth = BlueToothMainActivity.labelPaint.measureText("on change");
                BlueToothMainActivity.canvas.drawText("on change", (BlueToothMainActivity.menuButtonX + BlueToothMainActivity.menuButtonWidth) - inset - onChangeWidth, BlueToothMainActivity.menuButtonY + (BlueToothMainActivity.menuButtonHeight * 0.93f), BlueToothMainActivity.labelPaint);
            }
            if (BlueToothMainActivity.dataPending) {
                BlueToothMainActivity.canvas.drawBitmap(BlueToothMainActivity.dialogButtonBitmap, BlueToothMainActivity.dialogButtonX, BlueToothMainActivity.dialogButtonY, BlueToothMainActivity.highlightPaint);
            } else {
                BlueToothMainActivity.canvas.drawBitmap(BlueToothMainActivity.dialogButtonBitmap, BlueToothMainActivity.dialogButtonX, BlueToothMainActivity.dialogButtonY, null);
            }
        }
        // editType 5 is the accelerometer. It uses its own title paint at 25% height and its own
        // button bitmap. When nothing is selected, only the clear button is drawn.
        if (BlueToothMainActivity.editType == 5) {
            if (BlueToothMainActivity.selectedAccelerometerIndex >= 0) {
                int accelerometerIndex = BlueToothMainActivity.selectedAccelerometerIndex;
                float inset = BlueToothMainActivity.margin * 0.5f;
                BlueToothMainActivity.canvas.drawText("Accelerometer ", (BlueToothMainActivity.margin * 0.5f) + BlueToothMainActivity.menuButtonX, BlueToothMainActivity.menuButtonY + (BlueToothMainActivity.menuButtonHeight * 0.25f), BlueToothMainActivity.longTitlePaint);
                String command = BlueToothMainActivity.commandNames[accelerometerIndex][BlueToothMainActivity.panelIndex];
                float sendsLabelWidth = BlueToothMainActivity.labelPaint.measureText("Sends \"");
                float commandWidth = BlueToothMainActivity.valuePaint.measureText(command);
                BlueToothMainActivity.canvas.drawText("Sends \"", BlueToothMainActivity.menuButtonX + inset, BlueToothMainActivity.menuButtonY + (BlueToothMainActivity.menuButtonHeight * 0.55f), BlueToothMainActivity.labelPaint);
                BlueToothMainActivity.canvas.drawText(command, BlueToothMainActivity.menuButtonX + inset + sendsLabelWidth, BlueToothMainActivity.menuButtonY + (BlueToothMainActivity.menuButtonHeight * 0.55f), BlueToothMainActivity.valuePaint);
                BlueToothMainActivity.canvas.drawText("\"", ViewUtils.sumOf(BlueToothMainActivity.menuButtonX, inset, sendsLabelWidth, commandWidth), BlueToothMainActivity.menuButtonY + (BlueToothMainActivity.menuButtonHeight * 0.55f), BlueToothMainActivity.labelPaint);
                int outputMode = BlueToothMainActivity.pinNumbers[BlueToothMainActivity.selectedAccelerometerIndex][BlueToothMainActivity.panelIndex];
                String axesText;
                // outputMode 0 lists all three axes. Modes 1–6 each append a single axis or the
                // roll/pitch set. Any other mode leaves only the opening fragment.
                if (outputMode == 0) {
                    axesText = "  + \"Ax,Ay,Az";
                } else {
                    axesText = "  + \"";
                }
                if (outputMode == 1) {
                    axesText = TextAppender.append(axesText, "Ax");
                }
                if (outputMode == 2) {
                    axesText = TextAppender.append(axesText, "Ay");
                }
                if (outputMode == 3) {
                    axesText = TextAppender.append(axesText, "Az");
                }
                if (outputMode == 4) {
                    axesText = TextAppender.append(axesText, "roll,pitch");
                }
                if (outputMode == 5) {
                    axesText = TextAppender.append(axesText, "roll");
                }
                String fullAxesText = axesText;
                if (outputMode == 6) {
                    fullAxesText = TextAppender.append(axesText, "pitch");
                }
                // The result reads like  + "Ax" + " and is followed by the suffix argument, so the
                // row shows prefix, chosen values and suffix as one message.
                String sends = TextAppender.append(fullAxesText, "\" + \"");
                String suffix = BlueToothMainActivity.commandArgs[BlueToothMainActivity.selectedAccelerometerIndex][BlueToothMainActivity.panelIndex];
                float sendsWidth = BlueToothMainActivity.valuePaint.measureText(sends);
                float suffixWidth = BlueToothMainActivity.labelPaint.measureText(suffix);
                BlueToothMainActivity.canvas.drawText(sends, BlueToothMainActivity.menuButtonX + inset, BlueToothMainActivity.menuButtonY + (BlueToothMainActivity.menuButtonHeight * 0.75f), BlueToothMainActivity.labelPaint);
                BlueToothMainActivity.canvas.drawText(suffix, BlueToothMainActivity.menuButtonX + inset + sendsWidth, BlueToothMainActivity.menuButtonY + (BlueToothMainActivity.menuButtonHeight * 0.75f), BlueToothMainActivity.valuePaint);
                BlueToothMainActivity.canvas.drawText("\"", ViewUtils.sumOf(BlueToothMainActivity.menuButtonX, inset, sendsWidth, suffixWidth), BlueToothMainActivity.menuButtonY + (BlueToothMainActivity.menuButtonHeight * 0.75f), BlueToothMainActivity.labelPaint);
                // A value of 0 in symbolColorTable means the sensor sends on every update.
                // Otherwise it sends every intervalMs milliseconds.
                if (BlueToothMainActivity.symbolColorTable[BlueToothMainActivity.selectedAccelerometerIndex][BlueToothMainActivity.panelIndex] == 0) {
                    float onUpdateWidth = BlueToothMainActivity.valuePaint.measureText(" on update");
                    BlueToothMainActivity.canvas.drawText(" on update", (BlueToothMainActivity.menuButtonX + BlueToothMainActivity.menuButtonWidth) - inset - onUpdateWidth, BlueToothMainActivity.menuButtonY + (BlueToothMainActivity.menuButtonHeight * 0.93f), BlueToothMainActivity.labelPaint);
                } else {
                    String milliseconds = String.valueOf(BlueToothMainActivity.intervalMs[BlueToothMainActivity.selectedAccelerometerIndex][BlueToothMainActivity.panelIndex]);
                    float everyWidth = BlueToothMainActivity.labelPaint.measureText("every ");
                    float millisecondsWidth = BlueToothMainActivity.valuePaint.measureText(milliseconds);
                    float msWidth = BlueToothMainActivity.valuePaint.measureText(" ms");
                    BlueToothMainActivity.canvas.drawText("every ", (BlueToothMainActivity.menuButtonX + BlueToothMainActivity.menuButtonWidth) - inset - everyWidth - millisecondsWidth - msWidth, BlueToothMainActivity.menuButtonY + (BlueToothMainActivity.menuButtonHeight * 0.93f), BlueToothMainActivity.labelPaint);
                    BlueToothMainActivity.canvas.drawText(milliseconds, (BlueToothMainActivity.menuButtonX + BlueToothMainActivity.menuButtonWidth) - inset - millisecondsWidth - msWidth, BlueToothMainActivity.menuButtonY + (BlueToothMainActivity.menuButtonHeight * 0.93f), BlueToothMainActivity.valuePaint);
                    BlueToothMainActivity.canvas.drawText(" ms", (BlueToothMainActivity.menuButtonX + BlueToothMainActivity.menuButtonWidth) - inset - msWidth, BlueToothMainActivity.menuButtonY + (BlueToothMainActivity.menuButtonHeight * 0.93f), BlueToothMainActivity.labelPaint);
                }
                if (BlueToothMainActivity.dataPending) {
                    BlueToothMainActivity.canvas.drawBitmap(activity.accButtonBitmap, BlueToothMainActivity.accButtonX, BlueToothMainActivity.accButtonY, BlueToothMainActivity.highlightPaint);
                } else {
                    BlueToothMainActivity.canvas.drawBitmap(activity.accButtonBitmap, BlueToothMainActivity.accButtonX, BlueToothMainActivity.accButtonY, null);
                }
            } else {
                // No accelerometer is selected, so the clear button is shown in place of the
                // summary.
                BlueToothMainActivity.canvas.drawBitmap(activity.clearButtonBitmap, BlueToothMainActivity.clearButtonX, BlueToothMainActivity.clearButtonY, null);
            }
        }
        // editType 6 is an indicator. Types 0–1 are titled Light, 2–3 Sound, and 4 and above
        // Gauge.
        if (BlueToothMainActivity.editType == 6) {
            if (BlueToothMainActivity.selectedIndicatorIndex >= 0) {
                int indicatorType = BlueToothMainActivity.pathSizeIndex[BlueToothMainActivity.selectedIndicatorIndex][BlueToothMainActivity.panelIndex];
                float inset = BlueToothMainActivity.margin * 0.5f;
                if (indicatorType <= 1 || indicatorType >= 4) {
                    String title;
                    if (indicatorType < 2) {
                        title = "Light";
                    } else {
                        title = "Gauge";
                    }
                    BlueToothMainActivity.canvas.drawText(title, (BlueToothMainActivity.margin * 0.5f) + BlueToothMainActivity.menuButtonX, BlueToothMainActivity.menuButtonY + (BlueToothMainActivity.menuButtonHeight * 0.28f), BlueToothMainActivity.titlePaint);
                } else {
                    BlueToothMainActivity.canvas.drawText("Sound", (BlueToothMainActivity.margin * 0.5f) + BlueToothMainActivity.menuButtonX, BlueToothMainActivity.menuButtonY + (BlueToothMainActivity.menuButtonHeight * 0.28f), BlueToothMainActivity.titlePaint);
                }
                String receiveChar = BlueToothMainActivity.pathNames[BlueToothMainActivity.selectedIndicatorIndex][BlueToothMainActivity.panelIndex];
                if (receiveChar == null) {
                    receiveChar = "";
                }

                if (receiveChar.length() > 0) {
                    String receiveText = "*" + receiveChar;
                    float receiveLabelWidth = BlueToothMainActivity.labelPaint.measureText("Recieve on \"");
                    float receiveWidth = BlueToothMainActivity.valuePaint.measureText(receiveText);
                    BlueToothMainActivity.canvas.drawText("Recieve on \"", BlueToothMainActivity.menuButtonX + inset, BlueToothMainActivity.menuButtonY + (BlueToothMainActivity.menuButtonHeight * 0.55f), BlueToothMainActivity.labelPaint);
                    BlueToothMainActivity.canvas.drawText(receiveText, BlueToothMainActivity.menuButtonX + inset + receiveLabelWidth, BlueToothMainActivity.menuButtonY + (BlueToothMainActivity.menuButtonHeight * 0.55f), BlueToothMainActivity.valuePaint);
                    BlueToothMainActivity.canvas.drawText("\"", ViewUtils.sumOf(BlueToothMainActivity.menuButtonX, inset, receiveLabelWidth, receiveWidth), BlueToothMainActivity.menuButtonY + (BlueToothMainActivity.menuButtonHeight * 0.55f), BlueToothMainActivity.labelPaint);
                } else {
                    // An indicator without a receive character is flagged in the preview, because
                    // it cannot be addressed.
                    BlueToothMainActivity.canvas.drawText("<needs receive char>", BlueToothMainActivity.menuButtonX + inset, BlueToothMainActivity.menuButtonY + (BlueToothMainActivity.menuButtonHeight * 0.55f), BlueToothMainActivity.labelPaint);
                }
                // Only sound and gauge show a second row. Light shows just the receive key.
                if (indicatorType >= 2) {
                    if (indicatorType < 4) {
                        // The stored volume is scaled by 0.01, so 75 prints as "0.75". Locale.US
                        // keeps the decimal point as a dot on every device.
                        String volumeText = String.format(Locale.US, "%.2f", (float) (BlueToothMainActivity.indicatorVolumes[BlueToothMainActivity.selectedIndicatorIndex][BlueToothMainActivity.panelIndex] * 0.01f));
                        float volumeLabelWidth = BlueToothMainActivity.labelPaint.measureText("Volume = ");
                        float volumeWidth = BlueToothMainActivity.valuePaint.measureText(volumeText);
                        BlueToothMainActivity.canvas.drawText("Volume = ", BlueToothMainActivity.menuButtonX + inset, BlueToothMainActivity.menuButtonY + (BlueToothMainActivity.menuButtonHeight * 0.75f), BlueToothMainActivity.labelPaint);
                        BlueToothMainActivity.canvas.drawText(volumeText, BlueToothMainActivity.menuButtonX + inset + volumeLabelWidth, BlueToothMainActivity.menuButtonY + (BlueToothMainActivity.menuButtonHeight * 0.75f), BlueToothMainActivity.valuePaint);
                        BlueToothMainActivity.canvas.drawText(" %", ViewUtils.sumOf(BlueToothMainActivity.menuButtonX, inset, volumeLabelWidth, volumeWidth), BlueToothMainActivity.menuButtonY + (BlueToothMainActivity.menuButtonHeight * 0.75f), BlueToothMainActivity.labelPaint);
                    } else {
                        String min = String.valueOf(BlueToothMainActivity.pathStyleTable[BlueToothMainActivity.selectedIndicatorIndex][BlueToothMainActivity.panelIndex]);
                        String max = String.valueOf(BlueToothMainActivity.pathColorTable[BlueToothMainActivity.selectedIndicatorIndex][BlueToothMainActivity.panelIndex]);
                        float minLabelWidth = BlueToothMainActivity.labelPaint.measureText("Min=");
                        float minWidth = BlueToothMainActivity.valuePaint.measureText(min);
                        float maxLabelWidth = BlueToothMainActivity.labelPaint.measureText("   Max=");
                        BlueToothMainActivity.canvas.drawText("Min=", BlueToothMainActivity.menuButtonX + inset, BlueToothMainActivity.menuButtonY + (BlueToothMainActivity.menuButtonHeight * 0.8f), BlueToothMainActivity.labelPaint);
                        BlueToothMainActivity.canvas.drawText(min, BlueToothMainActivity.menuButtonX + inset + minLabelWidth, BlueToothMainActivity.menuButtonY + (BlueToothMainActivity.menuButtonHeight * 0.8f), BlueToothMainActivity.valuePaint);
                        BlueToothMainActivity.canvas.drawText("   Max=", ViewUtils.sumOf(BlueToothMainActivity.menuButtonX, inset, minLabelWidth, minWidth), BlueToothMainActivity.menuButtonY + (BlueToothMainActivity.menuButtonHeight * 0.8f), BlueToothMainActivity.labelPaint);
                        BlueToothMainActivity.canvas.drawText(max, BlueToothMainActivity.menuButtonX + inset + minLabelWidth + minWidth + maxLabelWidth, BlueToothMainActivity.menuButtonY + (BlueToothMainActivity.menuButtonHeight * 0.8f), BlueToothMainActivity.valuePaint);
                    }
                }
                if (BlueToothMainActivity.dataPending) {
                    BlueToothMainActivity.canvas.drawBitmap(BlueToothMainActivity.dialogButtonBitmap, BlueToothMainActivity.dialogButtonX, BlueToothMainActivity.dialogButtonY, BlueToothMainActivity.highlightPaint);
                } else {
                    BlueToothMainActivity.canvas.drawBitmap(BlueToothMainActivity.dialogButtonBitmap, BlueToothMainActivity.dialogButtonX, BlueToothMainActivity.dialogButtonY, null);
                }
            }
        }
        // editType 7 is a graph. It shows the receive key, the graph kind and the number of
        // traces.
        if (BlueToothMainActivity.editType == 7 && BlueToothMainActivity.pendingGraphIndex >= 0) {
            int graphType = BlueToothMainActivity.graphTypes[BlueToothMainActivity.pendingGraphIndex][BlueToothMainActivity.panelIndex];
            float inset = BlueToothMainActivity.margin * 0.5f;
            BlueToothMainActivity.canvas.drawText("Graph", (BlueToothMainActivity.margin * 0.5f) + BlueToothMainActivity.menuButtonX, BlueToothMainActivity.menuButtonY + (BlueToothMainActivity.menuButtonHeight * 0.28f), BlueToothMainActivity.titlePaint);
            String receiveChar = BlueToothMainActivity.graphReceiveChars[BlueToothMainActivity.pendingGraphIndex][BlueToothMainActivity.panelIndex];
            if (receiveChar.length() > 0) {
                String receiveText = "*" + receiveChar;
                float receiveLabelWidth = BlueToothMainActivity.labelPaint.measureText("Recieve on \"");
                float receiveWidth = BlueToothMainActivity.valuePaint.measureText(receiveText);
                BlueToothMainActivity.canvas.drawText("Recieve on \"", BlueToothMainActivity.menuButtonX + inset, BlueToothMainActivity.menuButtonY + (BlueToothMainActivity.menuButtonHeight * 0.55f), BlueToothMainActivity.labelPaint);
                BlueToothMainActivity.canvas.drawText(receiveText, BlueToothMainActivity.menuButtonX + inset + receiveLabelWidth, BlueToothMainActivity.menuButtonY + (BlueToothMainActivity.menuButtonHeight * 0.55f), BlueToothMainActivity.valuePaint);
                BlueToothMainActivity.canvas.drawText("\"", ViewUtils.sumOf(BlueToothMainActivity.menuButtonX, inset, receiveLabelWidth, receiveWidth), BlueToothMainActivity.menuButtonY + (BlueToothMainActivity.menuButtonHeight * 0.55f), BlueToothMainActivity.labelPaint);
            } else {
                BlueToothMainActivity.canvas.drawText("<needs receive char>", BlueToothMainActivity.menuButtonX + inset, BlueToothMainActivity.menuButtonY + (BlueToothMainActivity.menuButtonHeight * 0.55f), BlueToothMainActivity.labelPaint);
            }
            // graphType values above 5 are scatter graphs. Values 5 and below are rolling graphs.
            String graphName = graphType > 5 ? "X-Y Scatter Graph" : "Rolling Graph ";
            BlueToothMainActivity.canvas.drawText(graphName, BlueToothMainActivity.menuButtonX + inset, BlueToothMainActivity.menuButtonY + (BlueToothMainActivity.menuButtonHeight * 0.75f), BlueToothMainActivity.labelPaint);
            String traces = String.valueOf(BlueToothMainActivity.bufferChannels[BlueToothMainActivity.pendingGraphIndex][BlueToothMainActivity.panelIndex]);
            float tracesLabelWidth = BlueToothMainActivity.labelPaint.measureText("Traces = ");
            BlueToothMainActivity.canvas.drawText("Traces = ", BlueToothMainActivity.menuButtonX + inset, BlueToothMainActivity.menuButtonY + (BlueToothMainActivity.menuButtonHeight * 0.94f), BlueToothMainActivity.labelPaint);
            BlueToothMainActivity.canvas.drawText(traces, BlueToothMainActivity.menuButtonX + inset + tracesLabelWidth, BlueToothMainActivity.menuButtonY + (BlueToothMainActivity.menuButtonHeight * 0.94f), BlueToothMainActivity.valuePaint);
            if (BlueToothMainActivity.dataPending) {
                BlueToothMainActivity.canvas.drawBitmap(BlueToothMainActivity.dialogButtonBitmap, BlueToothMainActivity.dialogButtonX, BlueToothMainActivity.dialogButtonY, BlueToothMainActivity.highlightPaint);
            } else {
                BlueToothMainActivity.canvas.drawBitmap(BlueToothMainActivity.dialogButtonBitmap, BlueToothMainActivity.dialogButtonX, BlueToothMainActivity.dialogButtonY, null);
            }
        }
        // editType 8 is a send row. extraSizeIndex below 3 shows the start and end text. Values of
        // 3 and above show only the Monitor title.
        if (BlueToothMainActivity.editType == 8) {
            if (BlueToothMainActivity.activeRow >= 0) {
                if (BlueToothMainActivity.extraSizeIndex[BlueToothMainActivity.activeRow][BlueToothMainActivity.panelIndex] < 3) {
                    float inset = BlueToothMainActivity.margin * 0.5f;
                    BlueToothMainActivity.canvas.drawText("Send", (BlueToothMainActivity.margin * 0.5f) + BlueToothMainActivity.menuButtonX, BlueToothMainActivity.menuButtonY + (BlueToothMainActivity.menuButtonHeight * 0.28f), BlueToothMainActivity.titlePaint);
                    String startText = BlueToothMainActivity.sendStartTexts[BlueToothMainActivity.activeRow][BlueToothMainActivity.panelIndex];
                    float startLabelWidth = BlueToothMainActivity.labelPaint.measureText("Starts with \"");
                    float startWidth = BlueToothMainActivity.valuePaint.measureText(startText);
                    BlueToothMainActivity.canvas.drawText("Starts with \"", BlueToothMainActivity.menuButtonX + inset, BlueToothMainActivity.menuButtonY + (BlueToothMainActivity.menuButtonHeight * 0.57f), BlueToothMainActivity.labelPaint);
                    BlueToothMainActivity.canvas.drawText(startText, BlueToothMainActivity.menuButtonX + inset + startLabelWidth, BlueToothMainActivity.menuButtonY + (BlueToothMainActivity.menuButtonHeight * 0.57f), BlueToothMainActivity.valuePaint);
                    BlueToothMainActivity.canvas.drawText("\"", ViewUtils.sumOf(BlueToothMainActivity.menuButtonX, inset, startLabelWidth, startWidth), BlueToothMainActivity.menuButtonY + (BlueToothMainActivity.menuButtonHeight * 0.57f), BlueToothMainActivity.labelPaint);
                    String endText = BlueToothMainActivity.sendEndTexts[BlueToothMainActivity.activeRow][BlueToothMainActivity.panelIndex];
                    float endLabelWidth = BlueToothMainActivity.labelPaint.measureText("End with \"");
                    float endWidth = BlueToothMainActivity.valuePaint.measureText(endText);
                    BlueToothMainActivity.canvas.drawText("End with \"", BlueToothMainActivity.menuButtonX + inset, BlueToothMainActivity.menuButtonY + (BlueToothMainActivity.menuButtonHeight * 0.8f), BlueToothMainActivity.labelPaint);
                    BlueToothMainActivity.canvas.drawText(endText, BlueToothMainActivity.menuButtonX + inset + endLabelWidth, BlueToothMainActivity.menuButtonY + (BlueToothMainActivity.menuButtonHeight * 0.8f), BlueToothMainActivity.valuePaint);
                    BlueToothMainActivity.canvas.drawText("\"", ViewUtils.sumOf(BlueToothMainActivity.menuButtonX, inset, endLabelWidth, endWidth), BlueToothMainActivity.menuButtonY + (BlueToothMainActivity.menuButtonHeight * 0.8f), BlueToothMainActivity.labelPaint);
                } else {
                    boolean monitorFlag = BlueToothMainActivity.monitorFlag;
                    BlueToothMainActivity.canvas.drawText("Monitor", (BlueToothMainActivity.margin * 0.5f) + BlueToothMainActivity.menuButtonX, BlueToothMainActivity.menuButtonY + (BlueToothMainActivity.menuButtonHeight * 0.28f), BlueToothMainActivity.titlePaint);
                }
                if (BlueToothMainActivity.dataPending) {
                    BlueToothMainActivity.canvas.drawBitmap(BlueToothMainActivity.dialogButtonBitmap, BlueToothMainActivity.dialogButtonX, BlueToothMainActivity.dialogButtonY, BlueToothMainActivity.highlightPaint);
                } else {
                    BlueToothMainActivity.canvas.drawBitmap(BlueToothMainActivity.dialogButtonBitmap, BlueToothMainActivity.dialogButtonX, BlueToothMainActivity.dialogButtonY, null);
                }
            }
        }
    }
}
