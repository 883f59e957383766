package app.listeners;

import static com.ralvalor.arduinobluetooth.BlueToothMainActivity.*;

import android.graphics.Matrix;
import android.view.SurfaceView;

import com.ralvalor.arduinobluetooth.BlueToothMainActivity;

/**
 * Surface view that draws panel editor and library screens onto the shared canvas held in the
 * activity's static state.
 */
public final class PanelView extends SurfaceView implements Runnable {

    //declare variables
    public final BlueToothMainActivity activity;

    // Draws the grid size readout, the axis sliders with their knobs and the grid button
    public final void drawGridAndAxes() {
        float gridSizeTextLen = gridLabelPaint.measureText("Grid Size") * 0.5f;
        canvas.drawText("Grid Size", gridLabelX + gridSizeTextLen, gridLabelY, gridLabelPaint);

        StringBuilder sb = new StringBuilder();
        // Builds text such as "5 X 3" from the column and row counts in one builder.
        StringUtil.appendIntSuffix(gridColumns, sb, " X ");
        String gridSizeText = StringUtil.appendInt(gridRows, sb);
        // Shifted right by half the label width, the same offset applied to the label above.
        canvas.drawText(gridSizeText, gridValueX + gridSizeTextLen, gridValueY, gridValuePaint);
        Matrix matrix = new Matrix();

        matrix.reset();
        // The same scale is reapplied after each reset, so every knob is drawn at the same size
        // before its translation is added.
        matrix.postScale(alphaRc, alphaRc);
        // offset that centres the scaled knob bitmap on its position
        float colHandleLimit = scaleJc * 0.5f * alphaRc;

        if (showXyAxes) {
            canvas.drawText("X", axisLabelX, sliderKnobY2 + axisLabelHeight * 0.34f, axisLabelPaint);
            canvas.drawText("Y", axisLabelX, sliderTrackY2 + axisLabelHeight * 0.3f, axisLabelPaint);
            // While dragging, the track is split at the finger position and drawn with the drag
            // paints, not at the stored knob position.
            if (xKnobDragging) {
                canvas.drawLine(sliderStartX, sliderKnobY2, knobDragPosition, sliderKnobY2, draggedLeftPaint);
                canvas.drawLine(knobDragPosition, sliderKnobY2, sliderStartX + sliderLength, sliderKnobY2, draggedRightPaint);
                // Subtracting the offset moves the bitmap's top-left corner so the knob's centre
                // lands on the drag position on the track.
                matrix.postTranslate(knobDragPosition - colHandleLimit, sliderKnobY2 - colHandleLimit);
                canvas.drawBitmap(knobBitmap, matrix, knobDragPaint);
            } else {
                canvas.drawLine(sliderStartX, sliderKnobY2, sliderKnobX, sliderKnobY2, sliderLeftPaint);
                canvas.drawLine(sliderKnobX, sliderKnobY2, sliderStartX + sliderLength, sliderKnobY2, sliderRightPaint);
                matrix.postTranslate(sliderKnobX - colHandleLimit, sliderKnobY2 - colHandleLimit);
                canvas.drawBitmap(knobBitmap, matrix, null);
            }
            // The matrix still holds the first knob's translation; without this reset the second
            // knob would be shifted by both offsets.
            matrix.reset();
            matrix.postScale(alphaRc, alphaRc);
            if (yKnobDragging) {
                canvas.drawLine(sliderStartX, sliderTrackY2, knobDragPosition, sliderTrackY2, draggedLeftPaint);
                canvas.drawLine(knobDragPosition, sliderTrackY2, sliderStartX + sliderLength, sliderTrackY2, draggedRightPaint);
                matrix.postTranslate(knobDragPosition - colHandleLimit, sliderTrackY2 - colHandleLimit);
                canvas.drawBitmap(knobBitmap, matrix, knobDragPaint);
            } else {
                canvas.drawLine(sliderStartX, sliderTrackY2, sliderKnobX2, sliderTrackY2, sliderLeftPaint);
                canvas.drawLine(sliderKnobX2, sliderTrackY2, sliderStartX + sliderLength, sliderTrackY2, sliderRightPaint);
                matrix.postTranslate(sliderKnobX2 - colHandleLimit, sliderTrackY2 - colHandleLimit);
                canvas.drawBitmap(knobBitmap, matrix, null);
            }
        } else {
            if (singleKnobDragging) {
                canvas.drawLine(sliderStartX, sliderTrackY, knobDragPosition, sliderTrackY, draggedLeftPaint);
                canvas.drawLine(knobDragPosition, sliderTrackY, sliderStartX + sliderLength, sliderTrackY, draggedRightPaint);
                matrix.postTranslate(knobDragPosition - colHandleLimit, sliderTrackY - colHandleLimit);
                canvas.drawBitmap(knobBitmap, matrix, knobDragPaint);
            } else {
                canvas.drawLine(sliderStartX, sliderTrackY, sliderKnobY, sliderTrackY, sliderLeftPaint);
                canvas.drawLine(sliderKnobY, sliderTrackY, sliderStartX + sliderLength, sliderTrackY, sliderRightPaint);
                matrix.postTranslate(sliderKnobY - colHandleLimit, sliderTrackY - colHandleLimit);
                canvas.drawBitmap(knobBitmap, matrix, null);
            }
        }

        // the grid button stays highlighted for a short time after a press
        if (gridButtonPressed) {
            // A press drawn within 250 ms keeps the pressed paint; the first frame after that
            // draws the plain button and clears the flag, so the highlight ends without a separate
            // timer.
            if (System.currentTimeMillis() - gridSizeTime > 250L) {
                canvas.drawBitmap(activity.canvasBitmap, gridButtonX, gridButtonY, null);
                gridButtonPressed = false;
            } else
                canvas.drawBitmap(activity.canvasBitmap, gridButtonX, gridButtonY, pressedPaint);
        } else
            canvas.drawBitmap(activity.canvasBitmap, gridButtonX, gridButtonY, null);
    }

    // Draws the library title, the header lines, the back button and the page selector
    public final void drawLibraryHeader() {
        float titleTextLen = libraryTitlePaint.measureText("Library");
        canvas.drawText("Library", horizontalUnit * 0.4f, screenHeight * 0.11f, libraryTitlePaint);
        canvas.drawText("(ready made panels)", horizontalUnit * 0.65f + titleTextLen, screenHeight * 0.11f, subtitlePaint);
        // The three paints are drawn over one another on the same line, outer first, so the later,
        // presumably narrower strokes sit on top.
        canvas.drawLine(0.0f, activity.headerLineY, screenWidth, activity.headerLineY, headerLinePaintOuter);
        canvas.drawLine(0.0f, activity.headerLineY, screenWidth, activity.headerLineY, headerLinePaintMiddle);
        canvas.drawLine(0.0f, activity.headerLineY, screenWidth, activity.headerLineY, headerLinePaintInner);
        if (activity.backButtonPressed) {
            // The flag is cleared after 150 ms, but this frame still draws the pressed look; the
            // plain button appears from the next frame on.
            if (System.currentTimeMillis() - activity.backButtonPressTime > 150L) {
                activity.backButtonPressed = false;
            }
            canvas.drawBitmap(backButtonBitmap, activity.backButtonX, activity.backButtonY, pressedBitmapPaint);
        } else
            canvas.drawBitmap(backButtonBitmap, activity.backButtonX, activity.backButtonY, null);
        // The page counter is one-based for display, so index 0 reads "1 of 11"; the padding
        // spaces widen the measured text and so space the arrows away from it.
        String libraryPageText = "  " + String.valueOf(activity.libraryPageIndex + 1) + " of " + String.valueOf(11) + "  ";
        float pageTextLen = pageCountPaint.measureText(libraryPageText);
        // The arrow width is measured with the pressed paint in both states, so the layout does
        // not shift while an arrow is pressed.
        float navigationTextLen = arrowPressedPaint.measureText("  \u25C0");
        // Centres the counter on pageCenterX and places the left arrow just before it; the right
        // arrow follows straight after the counter's measured width.
        float prevArrowX = activity.pageCenterX - 0.5f * pageTextLen - navigationTextLen;
        if (activity.prevPagePressed) {
            if (System.currentTimeMillis() - activity.prevPagePressTime > 150L) {
                activity.prevPagePressed = false;
            }
            canvas.drawText("  \u25C0", prevArrowX, screenHeight * 0.11f, arrowPressedPaint);
        } else
            canvas.drawText("  \u25C0", prevArrowX, screenHeight * 0.11f, arrowPaint);
        float pageTextX = prevArrowX + navigationTextLen;
        canvas.drawText(libraryPageText, pageTextX, screenHeight * 0.11f, pageCountPaint);
        if (activity.nextPagePressed) {
            if (System.currentTimeMillis() - activity.nextPagePressTime > 150L) {
                activity.nextPagePressed = false;
            }
            canvas.drawText("\u25B6  ", pageTextX + pageTextLen, screenHeight * 0.11f, arrowPressedPaint);
        } else
            canvas.drawText("\u25B6  ", pageTextX + pageTextLen, screenHeight * 0.11f, arrowPaint);
    }
}
