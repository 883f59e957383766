/*
 * Exercises the edit screen through real touch events sent to the activity. It taps palette tabs,
 * drags a palette item onto panel 0's grid, moves a placed element and drags it off the grid to
 * delete it, and checks that drops and moves onto taken or missing cells are refused. Screen
 * positions come from static layout fields that the render loop fills, so setup waits for a frame
 * after entering the editor. Results are read from the element tables and gridOccupied, which is
 * indexed [column][row][panel].
 */
package com.ralvalor.arduinobluetooth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;

import com.ralvalor.arduinobluetooth.host.BitmapSurfaceViewShadow;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;


/** The editor: palette items are dragged onto the panel's grid, moved and dragged off again. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = BitmapSurfaceViewShadow.class)
public class EditorTest {
    private ActivityController<BlueToothMainActivity> controller;
    private BlueToothMainActivity activity;

    @Before
    public void start() throws Exception {
        controller = Robolectric.buildActivity(BlueToothMainActivity.class).setup();
        activity = controller.get();
        AppStartTest.waitUntilLoaded(activity);
        BlueToothMainActivity.currentPanel = 0;
        // Panel 0 is cleared so every test starts with an empty grid and no elements.
        BlueToothMainActivity.clearPanelData(0);
        BlueToothMainActivity.currentScreen = 1;
        activity.editMode = true;
        // the render loop takes the panel's cell size and origin on its next frame
        Thread.sleep(150);
    }

    @After
    public void stop() {
        BlueToothMainActivity.currentScreen = 0;
        activity.editMode = false;
        BlueToothMainActivity.menuCategory = 0;
        // Panel 0 is cleared again, because the static tables outlive the activity and would leak
        // into the next test.
        BlueToothMainActivity.clearPanelData(0);
        controller.pause().stop().destroy();
    }

    /** Sends one gesture: down at the first point, moves through the others, up at the last. */
    private void gesture(float... xy) {
        // All events share one down time. Event times grow with the index, so the moves are in
        // order. A single pair makes a tap: a down and an up at the same point.
        long t = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, xy[0], xy[1], 0));
        for (int i = 2; i < xy.length; i += 2) {
            activity.dispatchTouchEvent(MotionEvent.obtain(t, t + i, MotionEvent.ACTION_MOVE, xy[i], xy[i + 1], 0));
        }
        int last = xy.length - 2;
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t + xy.length, MotionEvent.ACTION_UP, xy[last], xy[last + 1], 0));
    }

    /** Taps tab `tab` in the tab column drawMenuTabs draws. */
    private void tapTab(int tab) {
        // The tab column runs from headerHeight to editorBottom in 15 equal rows, between
        // editorDividerX and the screen's right edge. With a 100 px header and editorBottom 1600,
        // each row is 100 px high and tab 1's centre is at y 250.
        float rowHeight = (BlueToothMainActivity.editorBottom - BlueToothMainActivity.headerHeight) / 15;
        float x = (BlueToothMainActivity.editorDividerX + BlueToothMainActivity.screenWidth) * 0.5f;
        float y = BlueToothMainActivity.headerHeight + rowHeight * (tab + 0.5f);
        gesture(x, y);
        // Checks that the tap selected the tab, so a layout change fails here rather than in a
        // later drag.
        assertEquals(tab, BlueToothMainActivity.menuCategory);
    }

    /** Screen x of the middle of grid column `cell`. */
    private static float cellX(float cell) {
        // The grid origin is scaled by gridScale, and cells are cellSize apart. With origin 10,
        // scale 2 and 40 px cells, column 3's centre is at 20 + 3.5 * 40 = 160.
        return BlueToothMainActivity.gridOriginX * BlueToothMainActivity.gridScale + (cell + 0.5f) * BlueToothMainActivity.cellSize;
    }

    /** Screen y of the middle of grid row `cell`. */
    private static float cellY(float cell) {
        return BlueToothMainActivity.gridOriginY * BlueToothMainActivity.gridScale + (cell + 0.5f) * BlueToothMainActivity.cellSize;
    }

    /**
     * Drags palette item `item` (at menu cells (itemX, itemY)) by its top left cell's middle, so the
     * finger keeps half a cell of offset, and drops it with that cell over grid cell (col, row).
     */
    private void dragFromPalette(float itemX, float itemY, int col, int row) {
        float cellScale = BlueToothMainActivity.cellScale;
        // Menu items are laid out in cells of cellScale, shifted left by the palette's horizontal
        // scroll, and placed downward from menuTop plus menuOffsetY.
        float x = itemX * cellScale + cellScale * 0.5f - BlueToothMainActivity.menuScrollX;
        float y = BlueToothMainActivity.menuTop + BlueToothMainActivity.menuOffsetY + itemY * cellScale + cellScale * 0.5f;
        // The drag goes down on the item, up 30 px, halfway to the target, then over it. The
        // finger stays on the item's top-left cell, so the drop puts that cell on (col, row).
        gesture(x, y, x, y - 30, (x + cellX(col)) * 0.5f, (y + cellY(row)) * 0.5f, cellX(col), cellY(row));
    }

    @Test
    public void buttonIsPlacedMovedAndDeleted() {
        tapTab(1);
        // On this tab, activity.keyCodes[0] and activity.keyFlags[0] serve as the item's menu cell
        // x and y.
        dragFromPalette(activity.keyCodes[0], activity.keyFlags[0], 3, 2);
        assertEquals(1, BlueToothMainActivity.buttonCounts[0]);
        assertEquals(1, BlueToothMainActivity.buttonTypes[0][0]);
        assertEquals(3, BlueToothMainActivity.buttonXs[0][0]);
        assertEquals(2, BlueToothMainActivity.buttonYs[0][0]);
        assertEquals(1, BlueToothMainActivity.gridOccupied[3][2][0]);
        // pendingIndex holds 0, the new button's index, after the drop; it is -1 again once the
        // button is deleted below.
        assertEquals(0, BlueToothMainActivity.pendingIndex);

        // Moving from (3,2) through (4,3) to (6,4) must free the old cell and mark the new one in
        // gridOccupied.
        gesture(cellX(3), cellY(2), cellX(4), cellY(3), cellX(6), cellY(4));
        assertEquals(1, BlueToothMainActivity.buttonCounts[0]);
        assertEquals(6, BlueToothMainActivity.buttonXs[0][0]);
        assertEquals(4, BlueToothMainActivity.buttonYs[0][0]);
        assertEquals(0, BlueToothMainActivity.gridOccupied[3][2][0]);
        assertEquals(1, BlueToothMainActivity.gridOccupied[6][4][0]);

        // Dragging to column -4, off the grid's left edge, deletes the button and frees its cell.
        gesture(cellX(6), cellY(4), cellX(2), cellY(4), cellX(-4), cellY(4));
        assertEquals(0, BlueToothMainActivity.buttonCounts[0]);
        assertEquals(0, BlueToothMainActivity.gridOccupied[6][4][0]);
        assertEquals(-1, BlueToothMainActivity.pendingIndex);
    }

    @Test
    public void dropOnATakenCellOrPastTheGridPlacesNothing() {
        // A button already on (3,2) makes that cell taken, so the dragged one must not be added
        // and the count stays 1.
        BlueToothMainActivity.currentLine = "add_button(3,2,1,\"\",\"\")";
        assertEquals(0, KwlFileParser.processLine(1));
        tapTab(1);
        dragFromPalette(activity.keyCodes[0], activity.keyFlags[0], 3, 2);
        assertEquals(1, BlueToothMainActivity.buttonCounts[0]);
        // a 3 x 3 pad whose top left cell is the grid's second last column
        tapTab(4);
        // With grid width w, the pad's top-left column is w - 2, so it covers columns w - 2 to w.
        // Column w is past the last column, w - 1, so nothing is placed.
        dragFromPalette(activity.imageMenuX[0], activity.imageMenuY[0], BlueToothMainActivity.panelGridWidths[0] - 2, 0);
        assertEquals(0, BlueToothMainActivity.padCounts[0]);
    }

    @Test
    public void editorReopenedOnTheGridTabKeepsTheNewPanelsSize() throws Exception {
        // Opens the grid tab and leaves the editor. Panel 1 is then resized to 30 x 20 from
        // outside the editor, before the editor is opened again.
        tapTab(13);
        activity.onBackPressed();
        BlueToothMainActivity.currentPanel = 1;
        BlueToothMainActivity.currentLine = "set_grid_size(30,20)";
        assertEquals(0, KwlFileParser.processLine(1));
        float button = BlueToothMainActivity.sideButtonWidth;
        // Taps the middle of the side edit icon, which is sideButtonWidth wide.
        gesture(BlueToothMainActivity.editIconX + button * 0.5f, BlueToothMainActivity.editIconY + button * 0.5f);
        assertTrue(activity.editMode);
        // Pressing the grid button must leave panel 1 at 30 x 20, not at a size the grid tab held
        // before.
        gesture(BlueToothMainActivity.gridButtonX + 2, BlueToothMainActivity.gridButtonY + 2);
        assertEquals(30, BlueToothMainActivity.panelGridWidths[1]);
        assertEquals(20, BlueToothMainActivity.panelGridHeights[1]);
        // Panel 1 is cleared and panel 0 made current again, because teardown clears only panel 0.
        BlueToothMainActivity.clearPanelData(1);
        BlueToothMainActivity.currentPanel = 0;
    }

    @Test
    public void moveOntoAnotherElementIsRefused() {
        BlueToothMainActivity.currentLine = "add_button(3,2,1,\"\",\"\")";
        assertEquals(0, KwlFileParser.processLine(1));
        BlueToothMainActivity.currentLine = "add_button(6,2,2,\"\",\"\")";
        assertEquals(0, KwlFileParser.processLine(1));
        // The 1-cell button at (3,2) is dragged onto (6,2), where a 2-cell button sits. It must
        // stay put, and both cells must remain marked.
        gesture(cellX(3), cellY(2), cellX(5), cellY(2), cellX(6), cellY(2));
        assertEquals(3, BlueToothMainActivity.buttonXs[0][0]);
        assertEquals(1, BlueToothMainActivity.gridOccupied[3][2][0]);
        assertEquals(1, BlueToothMainActivity.gridOccupied[6][2][0]);
    }
}
