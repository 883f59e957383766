package app.listeners;

import static com.ralvalor.arduinobluetooth.BlueToothMainActivity.*;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Paint;

import java.util.ArrayList;

/**
 * Draws panel elements and whole screens onto the shared static canvas for the render loop, and
 * writes panels as *.kwl lines and sketch code.
 */
public final class ArduinoSketchWriter {

    // ---- element drawers (placed elements, editor menu items and previews) ----

    public static void drawPanelThumbnail(float x, float y, int panel) {
        // A panel without a positive grid size gets no thumbnail; this also keeps s finite.
        int cols = panelGridWidths[panel];
        int rows = panelGridHeights[panel];
        if (cols <= 0 || rows <= 0)
            return;
        // One grid cell of the panel, scaled so the whole grid fits the thumbnail, centred in it.
        float s = Math.min((float) thumbWidth / cols, (float) thumbHeight / rows);
        float ox = x + (thumbWidth - s * cols) * 0.5f;
        float oy = y + (thumbHeight - s * rows) * 0.5f;
        FILL.setColor(0xFF202020);
        canvas.drawRect(ox, oy, ox + s * cols, oy + s * rows, FILL);
        thumbRects(panel, textCounts[panel], textXs, textYs, textTypes, textWidths, textHeights, 0, ox, oy, s, cols, rows, 0xFFB0B0B0);
        // Button types start at 1 (see buttonBitmap), hence typeOffset 1 here and 0 for every
        // other kind.
        thumbRects(panel, buttonCounts[panel], buttonXs, buttonYs, buttonTypes, buttonWidths, buttonHeights, 1, ox, oy, s, cols, rows, 0xFF4A90D9);
        thumbRects(panel, switchCounts[panel], switchXs, switchYs, switchTypes, switchWidths, switchHeights, 0, ox, oy, s, cols, rows, 0xFF5CB85C);
        thumbRects(panel, sliderCounts[panel], sliderXs, sliderYs, sliderTypes, sliderWidths, sliderHeights, 0, ox, oy, s, cols, rows, 0xFFE0A030);
        thumbRects(panel, padCounts[panel], padXs, padYs, padTypes, padWidths, padHeights, 0, ox, oy, s, cols, rows, 0xFF9B59B6);
        thumbRects(panel, accelerometerCounts[panel], accelerometerXs, accelerometerYs, accelerometerTypes, accelerometerWidths, accelerometerHeights, 0, ox, oy, s, cols, rows, 0xFF1ABC9C);
        thumbRects(panel, indicatorCounts[panel], indicatorXs, indicatorYs, indicatorTypes, indicatorWidths, indicatorHeights, 0, ox, oy, s, cols, rows, 0xFFE74C3C);
        thumbRects(panel, graphCounts[panel], graphXs, graphYs, graphTypes, graphWidths, graphHeights, 0, ox, oy, s, cols, rows, 0xFF3FA7D6);
        thumbRects(panel, boxCounts[panel], boxXs, boxYs, boxTypes, boxWidths, boxHeights, 0, ox, oy, s, cols, rows, 0xFFD0D0D0);
    }

    /**
     * Draws text element index of the current panel at the shared geometry, which is editor scale
     * unless drawCodeScreen has switched it.
     */
    public static void drawBlock(int index) {
        int col = textXs[index][currentPanel];
        int row = textYs[index][currentPanel];
        // Unlike the other kinds the caller does not test the position, so blocks outside the
        // panel's current grid are skipped here.
        if (col >= panelGridWidths[currentPanel] || row >= panelGridHeights[currentPanel])
            return;
        int type = textTypes[index][currentPanel];
        // The origin is multiplied by gridScale but the cells are not, because cellSize is already
        // the scaled cell.
        float x = gridOriginX * gridScale + col * cellSize;
        float y = gridOriginY * gridScale + row * cellSize;
        int color = android.graphics.Color.rgb(textReds[index][currentPanel], textGreens[index][currentPanel], textBlues[index][currentPanel]);
        drawText(x, y, textWidths[type] * cellSize, textHeights[type] * cellSize, type, textLabels[index][currentPanel], color, textJustifications[index][currentPanel]);
    }

    /**
     * Draws a 1-based button type through the caller's matrix; types without a bitmap draw
     * nothing.
     */
    public static void drawButton(int type, Matrix matrix, Paint paint) {
        android.graphics.Bitmap b = buttonBitmap(type);
        if (b != null)
            canvas.drawBitmap(b, matrix, paint);
    }

    /**
     * Any type other than 0-2 uses the type 3 bitmaps; on picks the lit bitmap.
     */
    public static void drawSwitch(int type, Matrix matrix, Paint paint, boolean on) {
        android.graphics.Bitmap b;
        if (type == 0)
            b = on ? switch0Bitmap : switch0OffBitmap;
        else if (type == 1)
            b = on ? switch1Bitmap : switch1OffBitmap;
        else if (type == 2)
            b = on ? switch2Bitmap : switch2OffBitmap;
        else
            b = on ? switch3Bitmap : switch3OffBitmap;
        if (b != null)
            canvas.drawBitmap(b, matrix, paint);
    }

    /**
     * A slider of the given type, with value shown between min and max. inMenu sizes it with the
     * menu cell (cellScale) instead of the panel cell.
     */
    public static void drawIndicator(float x, float y, int type, boolean highlighted, int value, int min, int max, boolean inMenu) {
        float u = inMenu ? cellScale : cellSize;
        float w = sliderWidths[type] * u;
        float h = sliderHeights[type] * u;
        Paint p = highlighted ? highlightPaint : null;
        // max <= min gives 0 instead of dividing by zero or a negative range. Example: value 75,
        // min 0, max 100 gives 0.75, so a knob turns to -135 + 202.5 = 67.5 degrees.
        float frac = max > min ? (float) (value - min) / (max - min) : 0.f;
        frac = Math.max(0.f, Math.min(1.f, frac));
        if (type >= 4) {
            // rotary knobs 4-7 (2x2 and 3x3): background, then the knob turned from -135 to +135 degrees
            fit(type % 2 == 0 ? slider4BackgroundBitmap : slider5BackgroundBitmap, x, y, w, h, p);
            canvas.save();
            // Rotates about the centre of the box so the knob turns in place; restore() undoes it
            // before any further drawing.
            canvas.rotate(-135.f + 270.f * frac, x + w * 0.5f, y + h * 0.5f);
            fit(type % 2 == 0 ? slider4Bitmap : slider5Bitmap, x, y, w, h, p);
            canvas.restore();
            return;
        }
        android.graphics.Bitmap knob = type == 1 ? slider1Bitmap : (type == 3 ? slider3Bitmap : slider0Bitmap);
        STROKE.setStrokeWidth(Math.max(2.f, u * 0.12f));
        if (w >= h) {
            // horizontal track; the knob centre runs from half a cell in from each end
            float cy = y + h * 0.5f;
            // Example: u = 40, w = 200 and frac 0.5 give kx = x + 20 + 80 = x + 100, the middle of
            // the track.
            float kx = x + u * 0.5f + frac * (w - u);
            STROKE.setColor(0xFF606060);
            canvas.drawLine(x + u * 0.5f, cy, x + w - u * 0.5f, cy, STROKE);
            STROKE.setColor(highlighted ? 0xFFFFFF80 : 0xFF3FA7D6);
            canvas.drawLine(x + u * 0.5f, cy, kx, cy, STROKE);
            fit(knob, kx - u * 0.5f, cy - u * 0.5f, u, u, p);
        } else {
            // vertical track, minimum at the bottom
            float cx = x + w * 0.5f;
            // frac 0 puts the knob at y + h - u/2 (bottom), frac 1 at y + u/2 (top).
            float ky = y + h - u * 0.5f - frac * (h - u);
            STROKE.setColor(0xFF606060);
            canvas.drawLine(cx, y + u * 0.5f, cx, y + h - u * 0.5f, STROKE);
            STROKE.setColor(highlighted ? 0xFFFFFF80 : 0xFF3FA7D6);
            canvas.drawLine(cx, y + h - u * 0.5f, cx, ky, STROKE);
            fit(knob, cx - u * 0.5f, ky - u * 0.5f, u, u, p);
        }
    }

    /**
     * A pad of the given type; index is not used in the drawing.
     */
    public static void drawImage(float x, float y, int type, int index, boolean inMenu, boolean highlighted) {
        float u = inMenu ? cellScale : cellSize;
        float w = padWidths[type] * u;
        float h = padHeights[type] * u;
        Paint p = highlighted ? highlightPaint : null;
        if (type == 0) {
            fit(pad0Bitmap, x, y, w, h, p);
        } else if (type == 1) {
            fit(pad1Bitmap, x, y, w, h, p);
        } else if (type == 2) {
            // free pad: the knob sits in the centre of its base
            fit(pad2BaseBitmap, x, y, w, h, p);
            fit(pad2TopBitmap, x, y, w, h, p);
        } else {
            // touch pads 3-6: a plain touch area with a centre cross
            float m = u * 0.1f;
            FILL.setColor(highlighted ? 0xFF505050 : 0xFF303030);
            canvas.drawRect(x + m, y + m, x + w - m, y + h - m, FILL);
            STROKE.setStrokeWidth(Math.max(1.f, u * 0.05f));
            STROKE.setColor(0xFF909090);
            canvas.drawRect(x + m, y + m, x + w - m, y + h - m, STROKE);
            canvas.drawLine(x + w * 0.5f, y + m, x + w * 0.5f, y + h - m, STROKE);
            canvas.drawLine(x + m, y + h * 0.5f, x + w - m, y + h * 0.5f, STROKE);
        }
    }

    /**
     * An accelerometer of the given type. Types 0, 4, 5 and 6 are bitmaps, and every other type
     * draws the framed axis letter.
     */
    public static void drawSymbol(float x, float y, int type, boolean inMenu, boolean highlighted) {
        float u = inMenu ? cellScale : cellSize;
        float w = accelerometerWidths[type] * u;
        float h = accelerometerHeights[type] * u;
        Paint p = highlighted ? highlightPaint : null;
        if (type == 0) {
            fit(acc0Bitmap, x, y, w, h, p);
        } else if (type == 4) {
            // bubble level: the bubble rests in the middle
            fit(acc4Bitmap, x, y, w, h, p);
            // The bubble scales with the cell: at u = 96 it is 50 pixels across.
            float b = u * 50.f / 96.f;
            fit(acc4BubbleBitmap, x + (w - b) * 0.5f, y + (h - b) * 0.5f, b, b, p);
        } else if (type == 5) {
            fit(acc5RollBitmap, x, y, w, h, p);
        } else if (type == 6) {
            fit(acc6PitchBitmap, x, y, w, h, p);
        } else {
            // types 1-3: framed readout with its axis letter
            fit(accBorderBitmap, x, y, w, h, p);
            TEXT.setColor(0xFFFFFFFF);
            TEXT.setTextSize(h * 0.5f);
            String s = type == 1 ? "X" : (type == 2 ? "Y" : "Z");
            canvas.drawText(s, x + (w - TEXT.measureText(s)) * 0.5f, y + h * 0.68f, TEXT);
        }
    }

    /**
     * An indicator of the given type. index < 0 means the menu or a preview, which shows fixed
     * content because there is no element to read.
     */
    public static void drawLabel(float x, float y, int type, int index, boolean inMenu, boolean highlighted) {
        float u = inMenu ? cellScale : cellSize;
        float w = indicatorWidths[type] * u;
        float h = indicatorHeights[type] * u;
        Paint p = highlighted ? highlightPaint : null;
        boolean live = index >= 0;
        if (type <= 1) {
            // LED (0 large, 1 small) in its R/G/B colour; red in the menu
            int color = live ? android.graphics.Color.rgb(indicatorValues[index][currentPanel], indicatorLevels[index][currentPanel], indicatorStyles[index][currentPanel]) : 0xFFFF0000;
            fit(type == 0 ? ledBitmap : smallLedBitmap, x, y, w, h, p);
            FILL.setColor(color);
            canvas.drawCircle(x + w * 0.5f, y + h * 0.5f, Math.min(w, h) * 0.36f, FILL);
            fit(type == 0 ? ledTopBitmap : smallLedTopBitmap, x, y, w, h, p);
        } else if (type <= 3) {
            // buzzer (2 large, 3 small); sound waves for half a second after it sounded
            fit(type == 2 ? speakerBitmap : smallSpeakerBitmap, x, y, w, h, p);
            // The waves show only while the buzzer is flagged as playing and for less than 500 ms
            // after buzzerStartTimes.
            if (live && buzzerPlaying[index] && System.currentTimeMillis() - buzzerStartTimes[index] < 500L) {
                STROKE.setColor(0xFFFFD040);
                STROKE.setStrokeWidth(Math.max(1.f, u * 0.08f));
                RECT.set(x + w * 0.2f, y + h * 0.2f, x + w * 0.95f, y + h * 0.8f);
                canvas.drawArc(RECT, -40.f, 80.f, false, STROKE);
            }
        } else {
            // gauges 4-8: value between min and max (mid-scale in the menu)
            float frac = 0.5f;
            String text = "";
            if (live) {
                int value = indicatorValues[index][currentPanel];
                int min = indicatorMinValues[index][currentPanel];
                int max = indicatorMaxValues[index][currentPanel];
                // The same guard and clamp as the sliders; a value outside min..max pins the gauge
                // at an end.
                frac = max > min ? (float) (value - min) / (max - min) : 0.f;
                frac = Math.max(0.f, Math.min(1.f, frac));
                text = String.valueOf(value);
            }
            FILL.setColor(0xB0E03020);
            if (type == 4) {
                // dial with a needle pivoting in the centre, from -135 to +135 degrees
                fit(gaugeBackgroundBitmap, x, y, w, h, p);
                float cx = x + w * 0.5f;
                float cy = y + h * 0.5f;
                float len = Math.min(w, h) * 0.42f;
                // The needle keeps its bitmap's aspect ratio at length len; without a bitmap the
                // width is 1 and fit draws nothing.
                float nw = gaugeNeedleBitmap == null ? 1.f : len * gaugeNeedleBitmap.getWidth() / gaugeNeedleBitmap.getHeight();
                canvas.save();
                canvas.rotate(-135.f + 270.f * frac, cx, cy);
                fit(gaugeNeedleBitmap, cx - nw * 0.5f, cy - len, nw, len, p);
                canvas.restore();
                if (live) {
                    TEXT.setColor(0xFFFFFFFF);
                    TEXT.setTextSize(u * 0.5f);
                    canvas.drawText(text, cx - TEXT.measureText(text) * 0.5f, y + h * 0.85f, TEXT);
                }
            } else if (type == 5 || type == 6) {
                // thermometer / bubbles column filling from the bottom
                fit(type == 5 ? temperatureBitmap : bubblesBitmap, x, y, w, h, p);
                // The column runs from 90% of the height (frac 0, empty) up to 10% (frac 1, full).
                float top = y + h * 0.9f - frac * h * 0.8f;
                canvas.drawRect(x + w * 0.35f, top, x + w * 0.65f, y + h * 0.9f, FILL);
            } else {
                // progress bars filling from the left
                fit(type == 7 ? progress1Bitmap : progress2Bitmap, x, y, w, h, p);
                // The bar starts 3% in and is at most 94% of the width, leaving 3% at each end.
                canvas.drawRect(x + w * 0.03f, y + h * 0.25f, x + w * 0.03f + frac * w * 0.94f, y + h * 0.75f, FILL);
            }
        }
    }

    /**
     * A graph of the given type; types above 5 are XY graphs drawn as dots, the rest are line
     * traces.
     */
    public static void drawInfoLabel(float x, float y, int type, int index, boolean inMenu, boolean highlighted) {
        float u = inMenu ? cellScale : cellSize;
        float w = graphWidths[type] * u;
        float h = graphHeights[type] * u;
        float m = u * 0.1f;
        float l = x + m, t = y + m, r = x + w - m, b = y + h - m;
        FILL.setColor(highlighted ? 0xFF404040 : 0xFF101010);
        canvas.drawRect(l, t, r, b, FILL);
        STROKE.setStrokeWidth(1.f);
        STROKE.setColor(0xFF505050);
        // quarter grid lines
        for (int i = 1; i < 4; i++) {
            canvas.drawLine(l + (r - l) * i / 4.f, t, l + (r - l) * i / 4.f, b, STROKE);
            canvas.drawLine(l, t + (b - t) * i / 4.f, r, t + (b - t) * i / 4.f, STROKE);
        }
        STROKE.setColor(0xFFA0A0A0);
        canvas.drawRect(l, t, r, b, STROKE);
        boolean xy = type > 5;
        STROKE.setStrokeWidth(Math.max(1.f, u * 0.06f));
        if (index < 0) {
            // menu / preview: one sample trace
            STROKE.setColor(0xFF3FA7D6);
            float px = l, py = (t + b) * 0.5f;
            for (int i = 1; i <= 16; i++) {
                float qx = l + (r - l) * i / 16.f;
                float qy = (t + b) * 0.5f - (float) Math.sin(i * 0.8f) * (b - t) * 0.3f;
                if (xy)
                    canvas.drawCircle(qx, qy, STROKE.getStrokeWidth() * 1.5f, STROKE);
                else
                    canvas.drawLine(px, py, qx, qy, STROKE);
                px = qx;
                py = qy;
            }
            return;
        }
        // Capping at the buffer length keeps slot indexes inside blocks even if graphDataPoints is
        // larger.
        int len = Math.min(graphDataPoints[index][currentPanel], blocks[index][0].length);
        long total = timestamps[index];
        // timestamps[index] is taken as the number of samples written so far, so fewer than len
        // samples draws only those.
        int n = (int) Math.min(total, (long) len);
        if (n <= 0 || len <= 0)
            return;
        // oldest sample first: before the ring is full it starts at 0, after that at the write slot
        int start = total < len ? 0 : sampleCounts[index];
        float yMin = graphYMins[index][currentPanel], yMax = graphYMaxes[index][currentPanel];
        float xMin = graphXMins[index][currentPanel], xMax = graphXMaxes[index][currentPanel];
        // A flat or reversed range is widened to one unit to keep the division finite.
        if (yMax <= yMin)
            yMax = yMin + 1.f;
        if (xMax <= xMin)
            xMax = xMin + 1.f;
        canvas.save();
        canvas.clipRect(l, t, r, b);
        int traces = Math.min(graphTraceCounts[index][currentPanel], blocks[index].length);
        for (int c = 0; c < traces; c++) {
            STROKE.setColor(traceColor(graphTraceColors[index][currentPanel], c));
            float px = 0.f, py = 0.f;
            for (int i = 0; i < n; i++) {
                int slot = (start + i) % len;
                // y grows downwards, so yMin maps to the bottom edge b and yMax to the top t.
                float qy = b - (blocks[index][c][slot] - yMin) / (yMax - yMin) * (b - t);
                if (xy) {
                    float qx = l + (rawBuffers[index][c][slot] - xMin) / (xMax - xMin) * (r - l);
                    canvas.drawCircle(qx, qy, STROKE.getStrokeWidth() * 1.5f, STROKE);
                } else {
                    // Spacing follows len, not n, so a ring that is not yet full fills from the
                    // left. With len 100 and n 10, the trace spans the first 9/99 of the width.
                    float qx = len > 1 ? l + (r - l) * i / (len - 1) : l;
                    if (i > 0)
                        canvas.drawLine(px, py, qx, qy, STROKE);
                    px = qx;
                    py = qy;
                }
            }
        }
        canvas.restore();
    }

    /**
     * A send box (types 0-2) or a monitor (3 and above) with its received lines.
     */
    public static void drawExtra(float x, float y, int type, int index, boolean inMenu, boolean highlighted) {
        float u = inMenu ? cellScale : cellSize;
        float w = boxWidths[type] * u;
        float h = boxHeights[type] * u;
        Paint p = highlighted ? highlightPaint : null;
        if (type < 3) {
            // send boxes, 3, 5 and 8 cells wide
            fit(type == 0 ? terminalSend0Bitmap : (type == 1 ? terminalSend1Bitmap : terminalSend2Bitmap), x, y, w, h, p);
            return;
        }
        // monitor: a text box listing its received lines
        float m = u * 0.1f;
        FILL.setColor(highlighted ? 0xFF404040 : 0xFF000000);
        canvas.drawRect(x + m, y + m, x + w - m, y + h - m, FILL);
        STROKE.setStrokeWidth(Math.max(1.f, u * 0.05f));
        STROKE.setColor(0xFF909090);
        canvas.drawRect(x + m, y + m, x + w - m, y + h - m, STROKE);
        if (index < 0 || boxLines[index] == null)
            return;
        float lineH = u * 0.6f;
        TEXT.setTextSize(lineH * 0.8f);
        TEXT.setColor(0xFF40FF40);
        canvas.save();
        canvas.clipRect(x + m, y + m, x + w - m, y + h - m);
        // How many lines fit: a 3-cell-high monitor at u = 40 has (120 - 8) / 24 = 4 rows.
        int rows = (int) ((h - 2 * m) / lineH);
        // the newest lines that fit, oldest at the top: back round the ring from the last line
        // written (boxLastLines) over lines that hold text (boxLineTypes 0: not written yet)
        int n = boxLines[index].length;
        int last = boxLastLines[index];
        int shown = 0;
        // last < 0 means nothing has been written, so nothing is shown. The count also stops at
        // the ring size and at the first slot never written.
        while (last >= 0 && shown < rows && shown < n && boxLineTypes[index][(last - shown + n) % n] != 0)
            shown++;
        for (int i = 0; i < shown; i++) {
            // Example: n 10, last 2 and shown 4 draw slots 9, 0, 1 and 2, oldest first.
            String s = boxLines[index][(last - shown + 1 + i + n) % n];
            if (s != null)
                canvas.drawText(s, x + m * 2, y + m + lineH * (i + 1) - lineH * 0.2f, TEXT);
        }
        canvas.restore();
    }

    public static void drawMenuTabs() {
        // One row per editor page in the column right of the panel, under the header.
        float l = editorDividerX, r = screenWidth;
        float top = headerHeight;
        // The column is split evenly among all 15 pages, code dialog included.
        float rowH = (editorBottom - top) / TAB_NAMES.length;
        TEXT.setTextSize(Math.min(rowH * 0.5f, (r - l) * 0.09f));
        STROKE.setStrokeWidth(1.f);
        for (int i = 0; i < TAB_NAMES.length; i++) {
            float t = top + rowH * i;
            FILL.setColor(i == menuCategory ? 0xFF3A6EA5 : 0xFF2A2A2A);
            canvas.drawRect(l, t, r, t + rowH, FILL);
            STROKE.setColor(0xFF101010);
            canvas.drawLine(l, t + rowH, r, t + rowH, STROKE);
            TEXT.setColor(i == menuCategory ? 0xFFFFFFFF : 0xFFB0B0B0);
            canvas.drawText(TAB_NAMES[i], l + (r - l) * 0.08f, t + rowH * 0.65f, TEXT);
        }
    }

    public static void drawBlockPreview(float x, float y, float w, float h, int type) {
        drawText(x, y, w, h, type, "Text", 0xFFFFFFFF, 0);
    }

    // ---- element drawer helpers ----

    private static final Paint FILL = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The drawers share these paints and set colour and width before each use, so a drawer must
     * not rely on what a previous one left in them.
     */
    private static final Paint STROKE = new Paint(Paint.ANTI_ALIAS_FLAG);
    private static final Paint TEXT = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * A scratch rectangle reused by fit and the buzzer arc.
     */
    private static final android.graphics.RectF RECT = new android.graphics.RectF();
    // editor pages in menuCategory order (14 is the code dialog)
    private static final String[] TAB_NAMES = {"Text", "Buttons", "Switches", "Sliders", "Pads", "Accelerometer",
            "Indicators", "Graphs", "Send / Monitor", "Panel Settings", "Panel Options", "Terminal", "Panel Features",
            "Grid Size", "Code"};

    private static final int[] TRACE_COLORS = {0xFF3FA7D6, 0xFFE74C3C, 0xFF5CB85C, 0xFFE0A030, 0xFF9B59B6, 0xFF1ABC9C, 0xFFFFFFFF, 0xFFB0B0B0};

    static {
        FILL.setStyle(Paint.Style.FILL);
        STROKE.setStyle(Paint.Style.STROKE);
    }

    /** Draws b scaled into the box (x, y, w, h); nothing while it is not loaded. */
    private static void fit(android.graphics.Bitmap b, float x, float y, float w, float h, Paint p) {
        if (b == null)
            return;
        RECT.set(x, y, x + w, y + h);
        canvas.drawBitmap(b, null, RECT, p);
    }

    /** Button bitmap for the 1-based button type. */
    private static android.graphics.Bitmap buttonBitmap(int type) {
        switch (type) {
            case 1: return button1Bitmap;
            case 2: return button2Bitmap;
            case 3: return button3Bitmap;
            case 4: return button4Bitmap;
            case 5: return button5Bitmap;
            case 6: return button6Bitmap;
            case 7: return button7Bitmap;
            case 8: return button8Bitmap;
            case 9: return button9Bitmap;
            case 10: return button10Bitmap;
            case 11: return button11Bitmap;
            case 12: return button12Bitmap;
            case 13: return button13Bitmap;
            case 14: return button14Bitmap;
            case 15: return button15Bitmap;
            case 16: return button16Bitmap;
            case 17: return button17Bitmap;
            case 18: return button18Bitmap;
            case 19: return button19Bitmap;
            case 20: return button20Bitmap;
            case 21: return button21Bitmap;
            case 22: return button22Bitmap;
            case 23: return button23Bitmap;
            case 24: return button24Bitmap;
            case 25: return button25Bitmap;
            case 26: return button26Bitmap;
            case 27: return button27Bitmap;
            case 28: return button28Bitmap;
            case 29: return button29Bitmap;
            case 30: return button30Bitmap;
            default: return null;
        }
    }

    /**
     * A text element in its box: types 0-3 are plain text whose size follows the box height,
     * types 4-9 are text boxes with a dark background. justify: 0 centre, 1 left, else right.
     */
    private static void drawText(float x, float y, float w, float h, int type, String text, int color, int justify) {
        float m = h * 0.1f;
        if (type >= 4) {
            FILL.setColor(0xFF000000);
            canvas.drawRect(x + m, y + m, x + w - m, y + h - m, FILL);
            STROKE.setStrokeWidth(1.f);
            STROKE.setColor(0xFF808080);
            canvas.drawRect(x + m, y + m, x + w - m, y + h - m, STROKE);
        }
        if (text == null || text.length() == 0)
            return;
        TEXT.setColor(color);
        TEXT.setTextSize(type >= 4 ? h * 0.55f : h * 0.7f);
        float tw = TEXT.measureText(text);
        float tx;
        if (justify == 0)
            tx = x + (w - tw) * 0.5f;
        else if (justify == 1)
            tx = x + m * 2;
        else
            tx = x + w - m * 2 - tw;
        // plain text may run past its anchor box; a text box clips it to the box
        canvas.save();
        if (type >= 4)
            canvas.clipRect(x, y, x + w, y + h);
        canvas.drawText(text, tx, y + h * 0.5f + TEXT.getTextSize() * 0.36f, TEXT);
        canvas.restore();
    }

    /** Colour of one trace from the graph's CSV of "R<r>G<g>B<b>" fields; a fixed colour when absent. */
    private static int traceColor(String csv, int trace) {
        // Traces without a usable colour cycle through eight fixed colours: trace 9 gets the
        // second one.
        int fallback = TRACE_COLORS[trace % TRACE_COLORS.length];
        if (csv == null)
            return fallback;
        String[] fields = csv.split(",");
        if (trace >= fields.length)
            return fallback;
        String f = fields[trace].trim();
        int g = f.indexOf('G');
        int b = f.indexOf('B');
        // Accepts "R10G20B30" as 10, 20, 30. A field without an R start, without a G, or with B
        // before G falls back.
        if (!f.startsWith("R") || g < 0 || b < g)
            return fallback;
        try {
            return android.graphics.Color.rgb(Integer.parseInt(f.substring(1, g).trim()), Integer.parseInt(f.substring(g + 1, b).trim()),
                    Integer.parseInt(f.substring(b + 1).trim()));
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /** Footprints of one element kind on a panel thumbnail; typeOffset 1 for 1-based types. */
    private static void thumbRects(int panel, int count, int[][] xs, int[][] ys, int[][] types, int[] ws, int[] hs, int typeOffset,
            float ox, float oy, float s, int cols, int rows, int color) {
        FILL.setColor(color);
        for (int i = 0; i < count; i++) {
            int cx = xs[i][panel];
            int cy = ys[i][panel];
            int k = types[i][panel] - typeOffset;
            // Skips elements outside the panel's current grid and types with no size entry.
            if (cx >= cols || cy >= rows || k < 0 || k >= ws.length)
                continue;
            // The footprint is cut at the grid edge: a 3-wide element at column 14 of 16 covers 2
            // cells.
            float w = Math.min(ws[k], cols - cx) * s;
            float h = Math.min(hs[k], rows - cy) * s;
            // Half a pixel is taken off each side so adjacent footprints stay distinct.
            canvas.drawRect(ox + cx * s + 0.5f, oy + cy * s + 0.5f, ox + cx * s + w - 0.5f, oy + cy * s + h - 0.5f, FILL);
        }
    }

    /**
     * Lays out panel `panel` from its grid size: the editor draws a panel at 0.75 of its running
     * size, so it is sized to fit the editor's grid area at that scale and the screen width when
     * running.
     */
    public static void updatePanel(int panel) {
        float m = layoutMargin;
        float areaTop = headerHeight + m;
        float areaHeight = editorBottom - m - areaTop;
        if (panelGridWidths[panel] <= 0) panelGridWidths[panel] = DEFAULT_GRID_WIDTH;
        if (panelGridHeights[panel] <= 0) panelGridHeights[panel] = DEFAULT_GRID_HEIGHT;
        // run is the full-scale cell: whole grid across the screen width, and the editor's 0.75
        // copy within the area height. Example: width 1080, m 20 and 16 columns give 65; height
        // 600 and 9 rows give 600 / 0.75 / 9 = 88; so run is 65 and the editor cell is 48.
        int run = (int) Math.min((screenWidth - 2.0f * m) / panelGridWidths[panel], areaHeight / 0.75f / panelGridHeights[panel]);
        if (run < 1) run = 1;
        panelIconSizes[panel] = run;
        panelCellSizes[panel] = Math.max(1, (int) (run * 0.75f));
        panelOriginsX[panel] = (screenWidth - panelGridWidths[panel] * run) * 0.5f;
        // Stored in full-scale units because the editor multiplies the origin by gridScale 0.75,
        // which brings it back to the centred position in the area.
        panelOriginsY[panel] = (areaTop + (areaHeight - panelGridHeights[panel] * panelCellSizes[panel]) * 0.5f) / 0.75f;
    }

    /** A channel's name with its number, for example "Serial" and 1 give "Serial1". */
    public static String formatChannel(String name, int channel) {
        return name + channel;
    }

    // ---- screen drawers ----

    // Paints of the screen drawers, sized per frame from the screen geometry.
    private static final Paint SCREEN_TITLE = new Paint(Paint.ANTI_ALIAS_FLAG);
    private static final Paint SCREEN_TEXT = new Paint(Paint.ANTI_ALIAS_FLAG);
    private static final Paint SCREEN_VALUE = new Paint(Paint.ANTI_ALIAS_FLAG);
    private static final Paint SCREEN_FRAME = new Paint(Paint.ANTI_ALIAS_FLAG);
    private static final Paint SCREEN_ROW = new Paint(Paint.ANTI_ALIAS_FLAG);

    static {
        SCREEN_TITLE.setColor(0xFFF0F0F0);
        SCREEN_TITLE.setFakeBoldText(true);
        SCREEN_TEXT.setColor(0xFFB8B8B8);
        SCREEN_VALUE.setColor(0xFF8FB8E8);
        SCREEN_FRAME.setStyle(Paint.Style.STROKE);
        SCREEN_FRAME.setColor(0xFF5A5A5A);
        SCREEN_ROW.setStyle(Paint.Style.FILL);
        SCREEN_ROW.setColor(0xFF3A6EA5);
    }

    // Paired devices, re-read from the adapter at most once a second (not every frame).
    private static String[] pairedNames = new String[0];
    private static String[] pairedAddresses = new String[0];
    private static long pairedReadTime = 0L;

    /**
     * Canvas.drawText throws on a null string, so absent names and notes are drawn as empty.
     */
    private static String orEmpty(String s) {
        return s == null ? "" : s;
    }

    // Text lines of an editor page go into the full-width bar the render loop draws for tabs above
    // 8, at the same line fractions as the home-screen notes bar.
    private static void pageLine(String label, String value, float x, float fraction, boolean title) {
        float y = menuButtonY + menuButtonHeight * fraction;
        if (title) {
            canvas.drawText(label, x, y, SCREEN_TITLE);
            return;
        }
        canvas.drawText(label, x, y, SCREEN_TEXT);
        canvas.drawText(value, x + SCREEN_TEXT.measureText(label), y, SCREEN_VALUE);
    }

    private static float pageTextSizes() {
        SCREEN_TITLE.setTextSize(menuButtonHeight * 0.17f);
        SCREEN_TEXT.setTextSize(menuButtonHeight * 0.14f);
        SCREEN_VALUE.setTextSize(menuButtonHeight * 0.14f);
        // The side margin is returned as the x of the first column.
        return margin;
    }

    private static int elementCount(int panel) {
        return textCounts[panel] + buttonCounts[panel] + switchCounts[panel] + sliderCounts[panel] + padCounts[panel]
                + accelerometerCounts[panel] + indicatorCounts[panel] + graphCounts[panel] + boxCounts[panel];
    }

    // A device list: a frame from (left, top) to (right, bottom), one row per device with its name
    // above its address, the selected row filled. Rows that do not fit are not drawn.
    private static void drawDeviceRows(float left, float top, float right, float bottom, String[] names, String[] addresses, int count,
            int selected) {
        float unit = Math.min(screenWidth, screenHeight);
        SCREEN_TITLE.setTextSize(unit * 0.036f);
        SCREEN_TEXT.setTextSize(unit * 0.028f);
        // One pixel per 160 dpi, rounded up: 480 dpi gives 3.
        SCREEN_FRAME.setStrokeWidth((float) Math.ceil(displayDpi / 160.0f));
        canvas.drawRect(left, top, right, bottom, SCREEN_FRAME);
        float rowHeight = unit * 0.085f;
        float pad = unit * 0.015f;
        for (int i = 0; i < count && i < names.length && i < addresses.length; i++) {
            float t = top + rowHeight * i;
            if (t + rowHeight > bottom)
                break;
            if (i == selected)
                canvas.drawRect(left + 1.f, t + 1.f, right - 1.f, t + rowHeight - 1.f, SCREEN_ROW);
            canvas.drawText(orEmpty(names[i]), left + pad, t + rowHeight * 0.45f, SCREEN_TITLE);
            canvas.drawText(orEmpty(addresses[i]), left + pad, t + rowHeight * 0.85f, SCREEN_TEXT);
        }
    }

    // Lists end above the highest of the connect screen's buttons that lies below them, else at the
    // screen's bottom margin.
    private static float listBottom(float top) {
        float bottom = screenHeight - layoutMargin;
        float unit = Math.min(screenWidth, screenHeight) * 0.17f;
        // A button counts only when it lies more than unit below the list top, so one level with
        // the titles does not shrink the list.
        if (scanButtonY > top + unit && scanButtonY - layoutMargin < bottom)
            bottom = scanButtonY - layoutMargin;
        if (connectButtonY > top + unit && connectButtonY - layoutMargin < bottom)
            bottom = connectButtonY - layoutMargin;
        return bottom;
    }

    // The rows are drawn here only while no device list view sits over the connect screen.
    private static boolean listViewShown() {
        return discoveryView != null && discoveryView.getParent() != null;
    }

    private static void readPairedDevices() {
        long now = System.currentTimeMillis();
        // The adapter is asked at most once a second; frames in between reuse the last arrays.
        if (now - pairedReadTime < 1000L)
            return;
        pairedReadTime = now;
        android.bluetooth.BluetoothDevice[] bonded = pairedDevices();
        String[] names = new String[bonded.length];
        String[] addresses = new String[bonded.length];
        for (int i = 0; i < bonded.length; i++) {
            names[i] = orEmpty(bonded[i].getName());
            addresses[i] = orEmpty(bonded[i].getAddress());
        }
        // Both arrays are replaced whole rather than filled in place. drawDeviceRows stops at the
        // shorter one.
        pairedAddresses = addresses;
        pairedNames = names;
    }

    /**
     * Editor tab 9: the panel's title and grid size and how many elements it holds, in the
     * full-width bar under the editor.
     */
    public static void drawPanelSettings() {
        int p = currentPanel;
        if (p < 0)
            return;
        float x = pageTextSizes();
        pageLine("Panel " + (p + 1) + " Settings", null, x, 0.26f, true);
        pageLine("Title:  ", orEmpty(panelTitles[p]), x, 0.48f, false);
        pageLine("Grid Size:  ", panelGridWidths[p] + " X " + panelGridHeights[p], x, 0.70f, false);
        pageLine("Elements:  ", String.valueOf(elementCount(p)), x, 0.92f, false);
    }

    /**
     * Editor tab 10: the panel's three notes lines (the lines under the title on the home screen).
     */
    public static void drawPanelOptions() {
        int p = currentPanel;
        if (p < 0)
            return;
        float x = pageTextSizes();
        pageLine("Panel " + (p + 1) + " Notes", null, x, 0.26f, true);
        pageLine("Line 1:  ", orEmpty(panelLine1[p]), x, 0.48f, false);
        pageLine("Line 2:  ", orEmpty(panelLine2[p]), x, 0.70f, false);
        pageLine("Line 3:  ", orEmpty(panelLine3[p]), x, 0.92f, false);
    }

    /**
     * Editor tab 12: the number of elements of each kind on the panel, in three columns.
     */
    public static void drawPanelFeatures() {
        int p = currentPanel;
        if (p < 0)
            return;
        float x = pageTextSizes();
        float col = (screenWidth - 2.f * x) / 3.f;
        pageLine("Panel " + (p + 1) + " Features", null, x, 0.26f, true);
        pageLine("Text:  ", String.valueOf(textCounts[p]), x, 0.48f, false);
        pageLine("Buttons:  ", String.valueOf(buttonCounts[p]), x + col, 0.48f, false);
        pageLine("Switches:  ", String.valueOf(switchCounts[p]), x + 2.f * col, 0.48f, false);
        pageLine("Sliders:  ", String.valueOf(sliderCounts[p]), x, 0.70f, false);
        pageLine("Pads:  ", String.valueOf(padCounts[p]), x + col, 0.70f, false);
        pageLine("Accelerometers:  ", String.valueOf(accelerometerCounts[p]), x + 2.f * col, 0.70f, false);
        pageLine("Indicators:  ", String.valueOf(indicatorCounts[p]), x, 0.92f, false);
        pageLine("Graphs:  ", String.valueOf(graphCounts[p]), x + col, 0.92f, false);
        pageLine("Send / Monitor:  ", String.valueOf(boxCounts[p]), x + 2.f * col, 0.92f, false);
    }

    /**
     * Screen 2, the running panel. The editor shows the panel at 0.75 scale (origin times
     * gridScale, cells of cellSize, icons at iconScale * 0.75); here it is drawn at full scale:
     * origin gridOriginX/Y, cells of panelIconSize, icons at iconScale. The shared geometry is
     * switched to full scale for the element drawers and put back afterwards. Everything outside
     * the grid is masked.
     */
    public static void drawCodeScreen() {
        int p = currentPanel;
        if (p < 0)
            return;
        // The element drawers read these shared statics, so they are switched to full scale before
        // any drawing. The block at the end must put them back before the frame goes on.
        cellSize = panelIconSize;
        halfCellSize = halfIconSize;
        gridScale = 1.0f;
        scaledIconScale = iconScale;
        int cols = panelGridWidths[p];
        int rows = panelGridHeights[p];

        for (int i = 0; i < textCounts[p]; i++) {
            // drawBlock does its own grid test, so it is not repeated here.
            ArduinoSketchWriter.drawBlock(i);
        }
        for (int i = 0; i < buttonCounts[p]; i++) {
            if (buttonXs[i][p] < cols && buttonYs[i][p] < rows) {
                Matrix m = ViewUtils.identityMatrix();
                m.postScale(scaledIconScale, scaledIconScale);
                // With gridScale 1 the origin is used as it is, unlike in drawBlock's general
                // formula.
                m.postTranslate(gridOriginX + buttonXs[i][p] * cellSize, gridOriginY + buttonYs[i][p] * cellSize);
                ArduinoSketchWriter.drawButton(buttonTypes[i][p], m, buttonPressed[i][p] ? highlightPaint : null);
            }
        }
        for (int i = 0; i < switchCounts[p]; i++) {
            if (switchXs[i][p] < cols && switchYs[i][p] < rows) {
                Matrix m = ViewUtils.identityMatrix();
                m.postScale(scaledIconScale, scaledIconScale);
                m.postTranslate(gridOriginX + switchXs[i][p] * cellSize, gridOriginY + switchYs[i][p] * cellSize);
                ArduinoSketchWriter.drawSwitch(switchTypes[i][p], m, null, switchStates[i][p]);
            }
        }
        for (int i = 0; i < sliderCounts[p]; i++) {
            if (sliderXs[i][p] < cols && sliderYs[i][p] < rows) {
                ArduinoSketchWriter.drawIndicator(gridOriginX + sliderXs[i][p] * cellSize, gridOriginY + sliderYs[i][p] * cellSize,
                        sliderTypes[i][p], sliderActive[i][p], sliderValues[i][p], sliderMins[i][p], sliderMaxes[i][p], false);
            }
        }
        for (int i = 0; i < padCounts[p]; i++) {
            if (padXs[i][p] < cols && padYs[i][p] < rows) {
                ArduinoSketchWriter.drawImage(gridOriginX + padXs[i][p] * cellSize, gridOriginY + padYs[i][p] * cellSize,
                        padTypes[i][p], i, false, false);
            }
        }
        for (int i = 0; i < accelerometerCounts[p]; i++) {
            if (accelerometerXs[i][p] < cols && accelerometerYs[i][p] < rows) {
                ArduinoSketchWriter.drawSymbol(gridOriginX + accelerometerXs[i][p] * cellSize, gridOriginY + accelerometerYs[i][p] * cellSize,
                        accelerometerTypes[i][p], false, false);
            }
        }
        for (int i = 0; i < indicatorCounts[p]; i++) {
            if (indicatorXs[i][p] < cols && indicatorYs[i][p] < rows) {
                ArduinoSketchWriter.drawLabel(gridOriginX + indicatorXs[i][p] * cellSize, gridOriginY + indicatorYs[i][p] * cellSize,
                        indicatorTypes[i][p], i, false, false);
            }
        }
        for (int i = 0; i < graphCounts[p]; i++) {
            if (graphXs[i][p] < cols && graphYs[i][p] < rows) {
                ArduinoSketchWriter.drawInfoLabel(gridOriginX + graphXs[i][p] * cellSize, gridOriginY + graphYs[i][p] * cellSize,
                        graphTypes[i][p], i, false, false);
            }
        }
        for (int i = 0; i < boxCounts[p]; i++) {
            if (boxXs[i][p] < cols && boxYs[i][p] < rows) {
                ArduinoSketchWriter.drawExtra(gridOriginX + boxXs[i][p] * cellSize, gridOriginY + boxYs[i][p] * cellSize,
                        boxTypes[i][p], i, false, false);
            }
        }

        // mask everything outside the panel grid, as the editor does
        float border = (float) Math.ceil(displayDpi / 160.0f);
        float x0 = gridOriginX - border;
        float x1 = gridOriginX + cellSize * cols + border;
        float y0 = gridOriginY - border;
        float y1 = gridOriginY + cellSize * rows + border;
        canvas.drawRect(0.f, 0.f, x0, screenHeight, maskPaint);
        canvas.drawRect(x1, 0.f, screenWidth, screenHeight, maskPaint);
        canvas.drawRect(0.f, 0.f, screenWidth, y0, maskPaint);
        canvas.drawRect(0.f, y1, screenWidth, screenHeight, maskPaint);

        // back to the editor-scale geometry the render loop set for this frame
        cellSize = panelCellSizes[p];
        // halfCellSize is derived from the restored cellSize, not from halfIconSize.
        halfCellSize = cellSize * 0.5f;
        gridScale = 0.75f;
        scaledIconScale = iconScale * 0.75f;
    }

    /**
     * Connect screen, classic Bluetooth (connection mode 0): the discovered devices (left half,
     * under "Discovered Devices:", selected row selectedDevice) and the paired devices (right half,
     * under "Paired Devices:", selected row connectIndex). The render loop draws the titles and
     * buttons. Rows are drawn only while no list view covers the screen.
     */
    public static void drawBluetoothDevices() {
        com.ralvalor.arduinobluetooth.BlueToothMainActivity a = ScreenHelper.activity;
        float half = screenWidth * 0.5f;
        float gap = Math.min(screenWidth, screenHeight) * 0.02f;
        float leftTop = topOffset + gap;
        float rightTop = secondTopOffset + gap;
        // Without the activity, or while a list view covers the screen, both lists are drawn as
        // empty frames.
        boolean rows = a != null && !listViewShown();

        int found = 0;
        String[] names = new String[0];
        String[] addresses = new String[0];
        int selected = -1;
        int connectRow = -1;
        if (rows) {
            found = a.itemCount;
            if (a.foundDeviceNames != null && a.foundDeviceAddresses != null) {
                names = a.foundDeviceNames;
                addresses = a.foundDeviceAddresses;
            }
            selected = a.selectedDevice;
            connectRow = a.connectIndex;
            readPairedDevices();
        }
        // The left list uses found rows of the found-device arrays. drawDeviceRows also stops at
        // their lengths, so a stale itemCount cannot index past them.
        drawDeviceRows(layoutMargin, leftTop, half - layoutMargin, listBottom(leftTop), names, addresses, rows ? found : 0, selected);
        drawDeviceRows(half + layoutMargin, rightTop, screenWidth - layoutMargin, listBottom(rightTop), pairedNames, pairedAddresses,
                rows ? pairedNames.length : 0, connectRow);
    }

    /**
     * Connect screen, Bluetooth LE (connection mode 1): one list of the devices found by the LE
     * scan (deviceCount rows of foundDeviceNames/foundDeviceAddresses), under "Discovered Devices:", the
     * selected row selectedDevice.
     */
    public static void drawWifiDevices() {
        com.ralvalor.arduinobluetooth.BlueToothMainActivity a = ScreenHelper.activity;
        float top = topOffset + Math.min(screenWidth, screenHeight) * 0.02f;
        boolean rows = a != null && !listViewShown() && a.foundDeviceNames != null && a.foundDeviceAddresses != null;
        if (rows)
            drawDeviceRows(layoutMargin, top, screenWidth * 0.5f - layoutMargin, listBottom(top), a.foundDeviceNames, a.foundDeviceAddresses,
                    a.deviceCount, a.selectedDevice);
        else
            drawDeviceRows(layoutMargin, top, screenWidth * 0.5f - layoutMargin, listBottom(top), new String[0], new String[0], 0, -1);
    }

    /**
     * Screens 8 and 10: the header strip above the full-screen view (the help pages start at
     * webTopMargin): info icon, title and the connection line, over a divider.
     */
    public static void drawInfoScreen() {
        // Without a top margin for the web view, the header takes 13% of the screen height.
        float h = webTopMargin > 0 ? webTopMargin : screenHeight * 0.13f;
        float unit = Math.min(screenWidth, screenHeight);
        float x = layoutMargin;
        if (infoBitmap != null) {
            canvas.drawBitmap(infoBitmap, x, (h - infoBitmap.getHeight()) * 0.5f, null);
            x += infoBitmap.getWidth() + layoutMargin;
        }
        SCREEN_TITLE.setTextSize(unit * 0.06f);
        canvas.drawText("Info", x, h * 0.62f, SCREEN_TITLE);
        x += SCREEN_TITLE.measureText("Info") + layoutMargin * 2.f;
        SCREEN_TEXT.setTextSize(unit * 0.032f);
        SCREEN_VALUE.setTextSize(unit * 0.032f);
        String label;
        String value;
        if (connected) {
            label = "Connected to:  ";
            value = orEmpty(connectedName) + "  " + orEmpty(connectedAddress);
        } else if (networkConnected) {
            label = "Connected to:  ";
            value = orEmpty(networkName) + "  " + orEmpty(networkAddress);
        } else {
            label = "Not Connected to a Device";
            value = "";
        }
        canvas.drawText(label, x, h * 0.62f, SCREEN_TEXT);
        canvas.drawText(value, x + SCREEN_TEXT.measureText(label), h * 0.62f, SCREEN_VALUE);
        canvas.drawLine(0.f, h - 1.f, screenWidth, h - 1.f, borderPaint);
    }

    // ---- settings and terminal ----

    /** The terminal starts empty again. */
    public static void refresh(ArrayList<String> terminalLines) {
        // Locks on the list itself while clearing it.
        synchronized (terminalLines) {
            terminalLines.clear();
        }
    }

    /** Lays panel `panel` out again; during a reset to defaults it gets the default grid size. */
    public static void resetChannel(int panel) {
        // Only during a reset are the stored grid sizes replaced; otherwise the panel keeps its
        // size and is only laid out again.
        if (resetInProgress) {
            panelGridWidths[panel] = DEFAULT_GRID_WIDTH;
            panelGridHeights[panel] = DEFAULT_GRID_HEIGHT;
        }
        updatePanel(panel);
    }

    /** Keeps the preferences. */
    public static void refreshChannelSettings() {
        // apply() writes the values in the background; the five keys are the names they are read
        // back under.
        ScreenHelper.activity.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit()
                .putBoolean("sounds", soundEffectsEnabled).putBoolean("option", extraOptionEnabled)
                .putBoolean("log", logEnabled).putBoolean("autoScan", autoScanEnabled)
                .putBoolean("autoConnect", autoConnectEnabled).apply();
    }

    /** The panel thumbnails show from the first panel again. */
    public static void refreshPresetList() {
        scrollOffset = 0.0f;
    }

    // ---- *.kwl lines and sketch code ----

    /** The sketch's serial object with its dot ("Serial.", ... "softSerial."), from the port spinner. */
    public static String serialPrefix = "";
    /** Start of a print of part of a *.kwl line, e.g. Serial.print(" */
    public static String printPrefix = "";
    /** Start of a print of the last part of a *.kwl line, e.g. Serial.println(" */
    public static String printlnPrefix = "";
    /** End of either print. */
    public static String printSuffix = "";
    /** The pause after each print: delay(..), delayMicroseconds(..) or nothing. */
    public static String delayStatement = "";
    /** The sketch's declarations, setup() body and loop() body. */
    public static String sketchHeader = "";
    public static String setupCode = "";
    public static String loopCode = "";
    /** What the loop template uses, so that the header declares it (set by addTimedUpdate). */
    public static int sliderCount;
    public static int rollTraceCount;
    public static int graphCount;
    public static boolean hasPad;
    public static boolean hasPadPolar;
    public static boolean hasRoll;
    public static boolean hasPitch;
    public static boolean hasAccX;
    public static boolean hasAccY;
    public static boolean hasAccZ;
    public static boolean hasTerminal;
    public static boolean hasRgb;
    public static boolean hasTemp;
    public static boolean hasDial;
    public static boolean hasProgress;
    public static boolean hasBubbles;
    public static boolean hasText;
    public static boolean hasMonitor;

    /**
     * Index tables for the *.kwl arguments, by element type.
     */
    private static final String[] TEXT_SIZES = {"small", "medium", "large", "xlarge"};
    private static final int[] TEXT_BOX_WIDTHS = {1, 2, 3, 4, 6, 8};
    private static final int[] GRAPH_SIZES = {3, 5, 6, 8, 10, 4};
    private static final int[] SEND_BOX_SIZES = {3, 5, 8};
    private static final int[] MONITOR_SIZES = {3, 5, 6, 8};
    private static final String[] MONITOR_MODES = {"", "both", "sent", "received"};

    /** The add_text / add_text_box line of text element i of panel p. */
    public static String textLine(int i, int p, int format) {
        int type = textTypes[i][p];
        // Types 0-3 write a size name; types 4-9 write a box width from TEXT_BOX_WIDTHS[type - 4],
        // so type 5 writes 2.
        String head = type <= 3 ? "add_text(" + textXs[i][p] + "," + textYs[i][p] + "," + TEXT_SIZES[type]
                : "add_text_box(" + textXs[i][p] + "," + textYs[i][p] + "," + TEXT_BOX_WIDTHS[type - 4];
        int just = textJustifications[i][p];
        // Justification 1 is left, 2 is right, and anything else writes center.
        return line(head + "," + (just == 1 ? "left" : just == 2 ? "right" : "center") + "," + quoted(textLabels[i][p])
                + "," + textReds[i][p] + "," + textGreens[i][p] + "," + textBlues[i][p] + "," + charArg(textCornerChars[i][p]) + ")", format);
    }

    /** The add_button line of button i of panel p. */
    public static String buttonLine(int i, int p, int format) {
        return line("add_button(" + buttonXs[i][p] + "," + buttonYs[i][p] + "," + buttonTypes[i][p] + ","
                + quoted(buttonLabels[i][p]) + "," + quoted(buttonCommands[i][p]) + ")", format);
    }

    /** The add_switch line of switch i of panel p. */
    public static String switchLine(int i, int p, int format) {
        // Switch types are stored from 0 but written from 1.
        return line("add_switch(" + switchXs[i][p] + "," + switchYs[i][p] + "," + (switchTypes[i][p] + 1) + ","
                + quoted(switchLabels[i][p]) + "," + quoted(switchCommands[i][p]) + ","
                + (switchRepeatEnabled[i][p] ? switchRepeatTimes[i][p] : 0) + "," + (switchStates[i][p] ? "on" : "off") + ")", format);
    }

    /** The add_slider line of slider i of panel p. */
    public static String sliderLine(int i, int p, int format) {
        return line("add_slider(" + sliderXs[i][p] + "," + sliderYs[i][p] + "," + (sliderTypes[i][p] + 1) + "," + sliderMins[i][p]
                + "," + sliderMaxes[i][p] + "," + sliderValues[i][p] + "," + quoted(sliderLabels[i][p]) + ","
                + quoted(sliderCommands[i][p]) + "," + sliderModes[i][p] + ")", format);
    }

    /** The add_4way_pad / add_8way_pad / add_free_pad / add_touch_pad line of pad i of panel p. */
    public static String padLine(int i, int p, int format) {
        int type = padTypes[i][p];
        String at = padXs[i][p] + "," + padYs[i][p] + ",";
        int repeat = padRepeatEnabled[i][p] ? padRepeatTimes[i][p] : 0;
        String tail = repeat + "," + quoted(padLabels[i][p]) + "," + quoted(padDefaults[i][p]) + ")";
        if (type <= 1) {
            // padValues: centre, the four main directions, then the four diagonals
            String[] v = java.util.Arrays.copyOf(padValues[i][p].split(",", -1), 9);
            // An 8-way pad alternates main directions with diagonals (1, 5, 2, 6, 3, 7, 4, 8), and
            // both kinds write the centre last.
            String dirs = type == 0 ? quotedComma(v[1]) + quotedComma(v[2]) + quotedComma(v[3]) + quotedComma(v[4])
                    : quotedComma(v[1]) + quotedComma(v[5]) + quotedComma(v[2]) + quotedComma(v[6]) + quotedComma(v[3]) + quotedComma(v[7]) + quotedComma(v[4]) + quotedComma(v[8]);
            return line((type == 0 ? "add_4way_pad(" : "add_8way_pad(") + at + dirs + quotedComma(v[0]) + tail, format);
        }
        String range = padMinValues[i][p] + "," + padMaxValues[i][p] + "," + (padStandardMode[i][p] ? 0 : 1) + ",";
        if (type == 2) return line("add_free_pad(" + at + range + tail, format);
        // Touch pads write their own type (3-6) as an extra argument.
        return line("add_touch_pad(" + at + type + "," + range + tail, format);
    }

    /** The add_accelerometer line of accelerometer i of panel p (no interval: send on change). */
    public static String accelerometerLine(int i, int p, int format) {
        // Without the repeat flag the interval field is left empty.
        String interval = accelerometerRepeatFlags[i][p] == 1 ? String.valueOf(accelerometerIntervals[i][p]) : "";
        return line("add_accelerometer(" + accelerometerXs[i][p] + "," + accelerometerYs[i][p] + "," + (accelerometerTypes[i][p] + 1)
                + "," + interval + "," + quoted(accelerometerLabels[i][p]) + "," + quoted(accelerometerCommands[i][p]) + ")", format);
    }

    /** The add_led / add_buzzer / add_gauge line of indicator i of panel p. */
    public static String indicatorLine(int i, int p, int format) {
        int type = indicatorTypes[i][p];
        String at = indicatorXs[i][p] + "," + indicatorYs[i][p] + ",";
        String id = charArg(indicatorChars[i][p]);
        if (type <= 1) {
            // The size argument is 2 for the large LED (type 0) and 1 for the small one.
            return line("add_led(" + at + (type == 0 ? 2 : 1) + "," + id + "," + indicatorValues[i][p] + ","
                    + indicatorLevels[i][p] + "," + indicatorStyles[i][p] + ")", format);
        }
        if (type <= 3) {
            int style = indicatorStyles[i][p];
            // The low 8 bits of the style pick the sound: 0-4 write 1-5, and higher values write
            // none. A style of 256 or more writes true. Example: style 258 and level 50 give
            // 3,true,0.5.
            int sound = style % 256;
            return line("add_buzzer(" + at + (type == 2 ? 2 : 1) + "," + id + "," + (sound < 5 ? String.valueOf(sound + 1) : "none")
                    + "," + (style >= 256) + "," + number(indicatorLevels[i][p] / 100.0f) + ")", format);
        }
        // Gauge types 4-8 are written as 1-5.
        return line("add_gauge(" + at + (type - 3) + "," + indicatorMinValues[i][p] + "," + indicatorMaxValues[i][p] + ","
                + indicatorValues[i][p] + "," + id + "," + quoted(indicatorCommands[i][p]) + "," + quoted(indicatorLabels[i][p])
                + "," + indicatorLevels[i][p] + "," + indicatorStyles[i][p] + ")", format);
    }

    /** The add_roll_graph / add_xy_graph line of graph i of panel p, with its traces. */
    public static String graphLine(int i, int p, int format) {
        int type = graphTypes[i][p];
        boolean xy = type >= 6;
        StringBuilder s = new StringBuilder(xy ? "add_xy_graph(" : "add_roll_graph(");
        // XY types 6 and up reuse the roll sizes: type 7 writes GRAPH_SIZES[1] = 5.
        s.append(graphXs[i][p]).append(',').append(graphYs[i][p]).append(',').append(GRAPH_SIZES[type % 6]).append(',');
        if (xy) s.append(number(graphXMins[i][p])).append(',').append(number(graphXMaxes[i][p])).append(',');
        s.append(number(graphYMins[i][p])).append(',').append(number(graphYMaxes[i][p])).append(',');
        s.append(graphDataPoints[i][p]).append(',').append(charArg(graphChars[i][p])).append(',');
        s.append(quotedComma(graphXLabels[i][p])).append(quotedComma(graphLeftLabels[i][p])).append(quotedComma(graphRightLabels[i][p]));
        if (xy) {
            s.append(graphAutoscaleX[i][p]).append(',').append(graphAutoscaleY[i][p]).append(',').append(graphLogX[i][p]).append(',')
                    .append(graphLogY[i][p]).append(',').append(graphGridX[i][p]).append(',').append(graphGridY[i][p]).append(',');
        } else {
            s.append(graphAutoscaleY[i][p]).append(',').append(graphLogY[i][p]).append(',').append(graphGridY[i][p]).append(',');
        }
        s.append(graphLegend[i][p]).append(',').append(graphMinMax[i][p]).append(',').append(graphExtraOptions[i][p]).append(',');
        s.append(graphLineSizes[i][p]).append(',').append(graphMarkerSizes[i][p]).append(',');
        int traces = graphTraceCounts[i][p];
        s.append(traces);
        String[] labels = graphTraceLabels[i][p].split(",", -1);
        String[] colors = graphTraceColors[i][p].split(",", -1);
        for (int t = 0; t < traces; t++) {
            // colours are stored as "R<r>G<g>B<b>"
            String c = t < colors.length ? colors[t] : "";
            int g = c.indexOf('G');
            int b = c.indexOf('B');
            // "R10G20B30" is written as 10,20,30; any other form as three empty fields.
            String rgb = c.startsWith("R") && g > 0 && b > g ? c.substring(1, g) + "," + c.substring(g + 1, b) + "," + c.substring(b + 1) : ",,";
            s.append(',').append(quoted(t < labels.length ? labels[t] : "")).append(',').append(rgb);
        }
        return line(s.append(')').toString(), format);
    }

    /** The add_send_box / add_monitor line of box i of panel p. */
    public static String boxLine(int i, int p, int format) {
        int type = boxTypes[i][p];
        String at = boxXs[i][p] + "," + boxYs[i][p] + ",";
        if (type <= 2) {
            return line("add_send_box(" + at + SEND_BOX_SIZES[type] + "," + quoted(boxLabels[i][p]) + ","
                    + quoted(boxCommands[i][p]) + "," + quoted(boxDefaults[i][p]) + ")", format);
        }
        // Monitor mode 0 writes an empty mode.
        return line("add_monitor(" + at + MONITOR_SIZES[type - 3] + "," + charArg(boxLabels[i][p]) + ","
                + MONITOR_MODES[boxModes[i][p]] + ")", format);
    }

    /** The set_panel_notes line of panel p: its title and three lines of notes. */
    public static String finalCommand(int p, int format) {
        return line("set_panel_notes(" + quotedComma(panelTitles[p]) + quotedComma(panelLine1[p]) + quotedComma(panelLine2[p]) + quoted(panelLine3[p]) + ")", format);
    }

    /**
     * Adds to setupCode the prints that send one *.kwl line (already escaped for a C string) and
     * a line end. With the packet limit on, the line goes out in pieces of at most packetSize
     * characters, an escape sequence counting as the one character it sends; each print is
     * followed by delayStatement.
     */
    public static void addCommand(String command) {
        int start = 0;
        if (limitEnabled) {
            int sent = 0;
            for (int i = 0; i < command.length(); i++) {
                // A piece is cut before a character is taken, so a backslash and the character it
                // escapes stay in the same piece. Example: packetSize 3 and ab\"cd print ab\" and
                // then cd.
                if (sent == packetSize) {
                    setupCode += printPrefix + command.substring(start, i) + printSuffix + delayStatement;
                    start = i;
                    sent = 0;
                }
                if (command.charAt(i) == '\\') i++;
                sent++;
            }
        }
        // The last piece always goes out with println, even when it is empty, so the line end is
        // always sent.
        setupCode += printlnPrefix + command.substring(start) + printSuffix + delayStatement;
    }

    /**
     * Writes loopCode, the loop template for panel currentPanel: a receive part that reads one
     * character and branches on what each control sends, and a part that every update_interval ms
     * sends each display its value as *<id><value>*. Sets the counts and flags for what the
     * template uses, so that the header declares it.
     */
    public static void addTimedUpdate() {
        // Only the first character of each control's text is matched, because the template reads
        // one character at a time.
        int p = currentPanel;
        String s = serialPrefix;
        StringBuilder in = new StringBuilder();
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < buttonCounts[p]; i++) {
            // A button branches on its label character when pressed and its command character when
            // released.
            branch(in, buttonLabels[i][p], "Button " + (i + 1) + " pressed", "");
            branch(in, buttonCommands[i][p], "Button " + (i + 1) + " released", "");
        }
        for (int i = 0; i < switchCounts[p]; i++) {
            branch(in, switchLabels[i][p], "Switch " + (i + 1) + " on", "");
            branch(in, switchCommands[i][p], "Switch " + (i + 1) + " off", "");
        }
        for (int i = 0; i < sliderCounts[p]; i++) {
            // sliderCount counts the sliders that got a branch.
            if (branch(in, sliderLabels[i][p], "Slider " + (i + 1), "      slider_value=" + s + "parseInt();\n")) sliderCount++;
        }
        for (int i = 0; i < padCounts[p]; i++) {
            if (padTypes[i][p] <= 1) {
                String[] v = padValues[i][p].split(",", -1);
                // A 4-way pad uses at most 5 entries (centre and four directions), an 8-way pad at
                // most 9.
                for (int d = 0; d < v.length && d < (padTypes[i][p] == 0 ? 5 : 9); d++) {
                    branch(in, v[d], "Pad " + (i + 1) + " direction " + d, "");
                }
            } else if (padStandardMode[i][p]) {
                if (branch(in, padLabels[i][p], "Pad " + (i + 1) + " X and Y",
                        "      pad_x=" + s + "parseInt();\n      pad_y=" + s + "parseInt();\n")) hasPad = true;
            } else {
                if (branch(in, padLabels[i][p], "Pad " + (i + 1) + " magnitude and angle",
                        "      pad_r=" + s + "parseInt();\n      pad_angle=" + s + "parseInt();\n")) hasPadPolar = true;
            }
        }
        for (int i = 0; i < accelerometerCounts[p]; i++) {
            int type = accelerometerTypes[i][p];
            String[] vars = type == 0 ? new String[]{"acc_X", "acc_Y", "acc_Z"} : type == 1 ? new String[]{"acc_X"}
                    : type == 2 ? new String[]{"acc_Y"} : type == 3 ? new String[]{"acc_Z"}
                    : type == 4 ? new String[]{"roll", "pitch"} : type == 5 ? new String[]{"roll"} : new String[]{"pitch"};
            String body = "";
            for (String var : vars) body += "      " + var + "=" + s + "parseFloat();\n";
            if (branch(in, accelerometerLabels[i][p], "Accelerometer " + (i + 1), body)) {
                for (String var : vars) {
                    hasAccX |= var.equals("acc_X");
                    hasAccY |= var.equals("acc_Y");
                    hasAccZ |= var.equals("acc_Z");
                    hasRoll |= var.equals("roll");
                    hasPitch |= var.equals("pitch");
                }
            }
        }
        for (int i = 0; i < boxCounts[p]; i++) {
            if (boxTypes[i][p] <= 2) {
                String end = boxCommands[i][p];
                // The first character of the command ends the text; without one, the whole input
                // is read.
                String read = end.length() > 0 ? "readStringUntil('" + cChar(end.charAt(0)) + "')" : "readString()";
                if (branch(in, boxLabels[i][p], "Send box " + (i + 1), "      terminal_str=" + s + read + ";\n")) hasTerminal = true;
            }
        }

        for (int i = 0; i < textCounts[p]; i++) {
            if (textCornerChars[i][p].length() > 0) {
                hasText = true;
                out.append("    // Text ").append(i + 1).append("\n    text=\"").append(cString(textLabels[i][p])).append("\";\n");
                send(out, textCornerChars[i][p], "\"+text+\"");
            }
        }
        for (int i = 0; i < indicatorCounts[p]; i++) {
            String id = indicatorChars[i][p];
            int type = indicatorTypes[i][p];
            // An indicator without an id character is left out of the send part.
            if (id.length() == 0) continue;
            if (type <= 1) {
                hasRgb = true;
                out.append("    // LED ").append(i + 1).append("\n    red=").append(indicatorValues[i][p]).append(";green=")
                        .append(indicatorLevels[i][p]).append(";blue=").append(indicatorStyles[i][p]).append(";\n");
                send(out, id, "R\"+String(red)+\"G\"+String(green)+\"B\"+String(blue)+\"");
            } else if (type <= 3) {
                // A buzzer's print is written commented out.
                out.append("    // Buzzer ").append(i + 1).append(": sounds on every message\n    //").append(s)
                        .append("print(\"*").append(cString(id)).append("*\");\n\n");
            } else {
                String var = type == 4 ? "dial_value" : type == 5 ? "temp" : type == 6 ? "bubbles" : "progress";
                hasDial |= type == 4;
                hasTemp |= type == 5;
                hasBubbles |= type == 6;
                hasProgress |= type >= 7;
                out.append("    // Gauge ").append(i + 1).append("\n    ").append(var).append("=").append(indicatorValues[i][p]).append(";\n");
                send(out, id, "\"+String(" + var + ")+\"");
            }
        }
        for (int i = 0; i < graphCounts[p]; i++) {
            String id = graphChars[i][p];
            int traces = graphTraceCounts[i][p];
            if (id.length() == 0) continue;
            String values = "";
            if (graphTypes[i][p] < 6) {
                // These keep the largest trace count over all graphs, so the header declares
                // trace1..N and x1/y1..N for the biggest graph.
                rollTraceCount = Math.max(rollTraceCount, traces);
                for (int t = 1; t <= traces; t++) values += (t > 1 ? "," : "") + "\"+String(trace" + t + ")+\"";
            } else {
                graphCount = Math.max(graphCount, traces);
                for (int t = 1; t <= traces; t++) values += (t > 1 ? "," : "") + "X\"+String(x" + t + ")+\"Y\"+String(y" + t + ")+\"";
            }
            out.append("    // Graph ").append(i + 1).append(": set its values above\n");
            send(out, id, values);
        }
        for (int i = 0; i < boxCounts[p]; i++) {
            int mode = boxModes[i][p];
            // A monitor is sent to only in modes 1 and 3, and only if it has an id.
            if (boxTypes[i][p] >= 3 && (mode == 1 || mode == 3) && boxLabels[i][p].length() > 0) {
                hasMonitor = true;
                out.append("    // Monitor ").append(i + 1).append("\n");
                send(out, boxLabels[i][p], "\"+monitor_str+\"");
            }
        }

        loopCode = "  ///////////// Receive and Process Data\n\n"
                + "  if(" + s + "available()){\n    data_in=" + s + "read();  //Get next character\n\n" + in + "  }\n\n"
                + "  ///////////// Send Data to Android device\n\n"
                + "  unsigned long t=millis();\n  if ((t-last_time)>update_interval){\n    last_time=t;\n\n" + out + "  }\n";
    }

    /** Adds a branch for a control's text to the receive part; false (and nothing) when the text is empty. */
    private static boolean branch(StringBuilder in, String text, String what, String body) {
        if (text == null || text.length() == 0) return false;
        // cChar escapes a quote, a backslash or a line break in the compared character.
        in.append("    if(data_in=='").append(cChar(text.charAt(0))).append("'){ // ").append(what).append("\n")
                .append(body).append("      //<Code here>\n    }\n\n");
        return true;
    }

    /**
     * Adds a print of *<id><value>* to the send part; value continues the C string literal that
     * holds "*<id>, e.g. R"+String(red)+".
     */
    private static void send(StringBuilder out, String id, String value) {
        out.append("    ").append(serialPrefix).append("print(\"*").append(cString(id)).append(value).append("*\");\n\n");
    }

    /** Ends a *.kwl line: format 0 adds a line end, format 1 escapes it for a C string literal. */
    private static String line(String text, int format) {
        // Format 1 adds no line end; addCommand turns each line into prints, and its println ends
        // the line.
        return format == 1 ? cString(text) : text + "\n";
    }

    /** A quoted string argument followed by a comma. */
    private static String quotedComma(String text) {
        return quoted(text) + ",";
    }

    /** A string argument in quotes: line breaks written as \n and quotes as \". */
    private static String quoted(String text) {
        // Only line breaks and quotes are escaped here; cString escapes the whole line afterwards
        // when format is 1.
        return "\"" + (text == null ? "" : text.replace("\n", "\\n").replace("\"", "\\\"")) + "\"";
    }

    /** A receive character argument: empty for none, bare for a letter, digit or backslash, else quoted. */
    private static String charArg(String id) {
        if (id == null || id.length() == 0) return "";
        char c = id.charAt(0);
        // "A" is written bare and "*" as "*" in quotes.
        return Character.isLetterOrDigit(c) || c == '\\' ? id : quoted(id);
    }

    /** A number as the parser reads it back: whole numbers without a fraction. */
    private static String number(float value) {
        // 3.0 is written as 3 and 2.5 as 2.5. The 1e9 limit keeps the cast to long within exact
        // whole numbers.
        return value == Math.rint(value) && Math.abs(value) < 1e9f ? String.valueOf((long) value) : String.valueOf(value);
    }

    /** Text escaped for a C string literal. */
    private static String cString(String text) {
        // Backslashes are doubled first; done later, they would double the escapes added by the
        // other replacements.
        return text.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n").replace("\r", "\\r");
    }

    /** A character escaped for a C character literal. */
    private static String cChar(char c) {
        return c == '\'' || c == '\\' ? "\\" + c : c == '\n' ? "\\n" : c == '\r' ? "\\r" : String.valueOf(c);
    }
}
