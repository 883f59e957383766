/*
 * Drives the activity with whole gestures: it builds MotionEvents and passes them to
 * dispatchTouchEvent. It then checks what those gestures leave behind: the chosen panel and scroll
 * offset, the chosen device, bytes written to outputStream, the calibration hold state, a stored
 * preference, and the ad flags after one DispatchTask run. Touch points are computed from the
 * layout fields the activity exposes, so they follow the screen size. Static fields are reset in
 * both setup and teardown because they outlive each activity instance.
 */
package com.ralvalor.arduinobluetooth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.ralvalor.arduinobluetooth.host.BitmapSurfaceViewShadow;

import app.dispatch.DispatchTask;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.ByteArrayOutputStream;

/** Whole gestures through the activity's dispatchTouchEvent set what the render loop and the link read. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = BitmapSurfaceViewShadow.class)
public class TouchTest {
    private ActivityController<BlueToothMainActivity> controller;
    private BlueToothMainActivity activity;
    /**
     * Set on each ACTION_DOWN and reused by the following MOVE and UP events, so all events of one
     * gesture carry the same down time.
     */
    private long downTime;

    @Before
    public void start() throws Exception {
        BlueToothMainActivity.currentScreen = 0;
        BlueToothMainActivity.currentPanel = 0;
        BlueToothMainActivity.scrollOffset = 0.0f;
        controller = Robolectric.buildActivity(BlueToothMainActivity.class).setup();
        activity = controller.get();
        AppStartTest.waitUntilLoaded(activity);
    }

    @After
    public void stop() {
        BlueToothMainActivity.currentScreen = 0;
        BlueToothMainActivity.currentPanel = 0;
        BlueToothMainActivity.scrollOffset = 0.0f;
        BlueToothMainActivity.outputStream = null;
        BlueToothMainActivity.canSend = false;
        activity.editMode = false;
        activity.calibrationShown = false;
        controller.pause().stop().destroy();
    }

    private void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        if (action == MotionEvent.ACTION_DOWN) downTime = now;
        // obtain takes the down time, the event time, the action, x, y and a meta state of 0. The
        // event is recycled right after dispatch, which is synchronous.
        MotionEvent event = MotionEvent.obtain(downTime, now, action, x, y, 0);
        activity.dispatchTouchEvent(event);
        event.recycle();
    }

    private void tap(float x, float y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
    }

    @Test
    public void homeTapPicksAPanelAndADragScrollsTheThumbnails() {
        // Taps the centre of the first thumbnail in the second row, one gap in from the left edge,
        // and expects panel 1 to be chosen.
        tap(BlueToothMainActivity.thumbGap + BlueToothMainActivity.thumbWidth / 2,
                BlueToothMainActivity.thumbRowY2 + BlueToothMainActivity.thumbHeight / 2);
        assertEquals(1, BlueToothMainActivity.currentPanel);

        float y = BlueToothMainActivity.thumbRowY1 + BlueToothMainActivity.thumbHeight / 2;
        // Drags 100 px to the left in two 50 px moves on the first row. scrolling must be set
        // during the drag and cleared on ACTION_UP.
        touch(MotionEvent.ACTION_DOWN, 200, y);
        touch(MotionEvent.ACTION_MOVE, 150, y);
        touch(MotionEvent.ACTION_MOVE, 100, y);
        assertTrue(BlueToothMainActivity.scrolling);
        touch(MotionEvent.ACTION_UP, 100, y);
        // The offset follows the drag but is capped at scrollExtent. For example, with a
        // scrollExtent of 60 the expected offset is 60.
        assertEquals(Math.min(100.0f, BlueToothMainActivity.scrollExtent), BlueToothMainActivity.scrollOffset, 0.01f);
        assertFalse(BlueToothMainActivity.scrolling);
        // The UP that ends a drag must not be treated as a tap on a thumbnail.
        assertEquals("a drag picks no panel", 1, BlueToothMainActivity.currentPanel);
    }

    @Test
    public void connectScreenRowTapChoosesAFoundDevice() {
        BlueToothMainActivity.currentScreen = 3;
        BlueToothMainActivity.connectionMode = 0;
        BlueToothMainActivity.selectedDevice = -1;
        activity.itemCount = 2;
        activity.foundDeviceNames[0] = "One";
        activity.foundDeviceAddresses[0] = "00:11:22:33:44:01";
        activity.foundDeviceNames[1] = "Two";
        activity.foundDeviceAddresses[1] = "00:11:22:33:44:02";
        // unit is the shorter screen side. The list starts 2% of unit below topOffset, and with
        // rows 0.085 of unit tall, 1.5 rows down falls in the middle of row index 1.
        float unit = Math.min(BlueToothMainActivity.screenWidth, BlueToothMainActivity.screenHeight);
        float top = BlueToothMainActivity.topOffset + unit * 0.02f;
        tap(BlueToothMainActivity.layoutMargin * 2, top + unit * 0.085f * 1.5f);
        assertEquals(1, BlueToothMainActivity.selectedDevice);
        activity.itemCount = 0;
    }

    @Test
    public void runButtonSendsItsPressAndReleaseTexts() {
        String[] lines = {"*.kwl", "clear_panel()", "add_button(1,3,4,\"F\",\"f\")"};
        for (int i = 0; i < lines.length; i++) {
            BlueToothMainActivity.currentLine = lines[i];
            assertEquals(lines[i], 0, KwlFileParser.processLine(i + 1));
        }
        // Called after parsing and before the panel layout arrays are read for touch points.
        BlueToothMainActivity.startDashboard();
        ByteArrayOutputStream link = new ByteArrayOutputStream();
        // The in-memory stream takes the place of the link's output, and canSend is raised so that
        // button and pad output is written to it and can be read back as text.
        BlueToothMainActivity.outputStream = link;
        BlueToothMainActivity.canSend = true;
        float u = BlueToothMainActivity.panelIconSizes[0];
        float x = BlueToothMainActivity.panelOriginsX[0] + 1.5f * u;
        // u is panel 0's grid unit in pixels. 1.5 and 3.5 units put the touch half a unit inside
        // the button's corner at grid cell (1,3).
        float y = BlueToothMainActivity.panelOriginsY[0] + 3.5f * u;
        touch(MotionEvent.ACTION_DOWN, x, y);
        assertTrue(BlueToothMainActivity.buttonPressed[0][0]);
        // The press text is sent on DOWN, and the release text is appended on UP, giving "Ff".
        assertEquals("F", link.toString());
        touch(MotionEvent.ACTION_UP, x, y);
        assertFalse(BlueToothMainActivity.buttonPressed[0][0]);
        assertEquals("Ff", link.toString());
    }

    @Test
    public void heldPadWithRepeatOnResendsItsDirectionUntilLetGo() throws Exception {
        String[] lines = {"*.kwl", "clear_panel()", "add_4way_pad(1,3,\"U\",\"R\",\"D\",\"L\",\"C\",100,\"P\",\"#\")"};
        for (int i = 0; i < lines.length; i++) {
            BlueToothMainActivity.currentLine = lines[i];
            assertEquals(lines[i], 0, KwlFileParser.processLine(i + 1));
        }
        BlueToothMainActivity.startDashboard();
        ByteArrayOutputStream link = new ByteArrayOutputStream();
        BlueToothMainActivity.outputStream = link;
        BlueToothMainActivity.canSend = true;
        float u = BlueToothMainActivity.panelIconSizes[0];
        float w = BlueToothMainActivity.padWidths[0] * u;
        // 90% of the pad's width from its left edge, and half its height down, lands in the right
        // arm of the pad.
        float x = BlueToothMainActivity.panelOriginsX[0] + 1.0f * u + w * 0.9f;
        float y = BlueToothMainActivity.panelOriginsY[0] + 3.0f * u + BlueToothMainActivity.padHeights[0] * u * 0.5f;
        touch(MotionEvent.ACTION_DOWN, x, y);
        Thread.sleep(500);
        touch(MotionEvent.ACTION_UP, x, y);
        String sent = link.toString();
        // While held, the pad must resend prefix, direction and suffix at least three times, then
        // send the centre text once on release. For example, "PR#PR#PR#PR#PC#" matches.
        assertTrue(sent, sent.matches("(PR#){3,}PC#"));
        // A further 300 ms with no new bytes shows that the repeating stopped at ACTION_UP.
        Thread.sleep(300);
        assertEquals("nothing is sent once the pad is let go", sent, link.toString());
    }

    @Test
    public void holdingCalibrationMarkerOneForTwoSecondsCompletesStepOne() throws Exception {
        BlueToothMainActivity.currentScreen = 1;
        activity.editMode = true;
        activity.firstPointSet = false;
        activity.settled = false;
        // Editor screen with the calibration overlay, before the first point is set; ring1X and
        // ring1Y give the first marker's centre.
        activity.calibrationShown = true;
        float x = BlueToothMainActivity.ring1X;
        float y = BlueToothMainActivity.ring1Y;
        // lifted after half a second: the step does not complete
        touch(MotionEvent.ACTION_DOWN, x, y);
        assertTrue(activity.marker1Held);
        Thread.sleep(500);
        touch(MotionEvent.ACTION_UP, x, y);
        // The 500 ms hold plus 1900 ms after release add up to 2.4 s, more than a full hold. The
        // step must therefore depend on one unbroken hold, not on time since the first press.
        Thread.sleep(1900);
        assertFalse(activity.firstPointSet);
        // held for two seconds: it does
        touch(MotionEvent.ACTION_DOWN, x, y);
        // Waits 0.4 s beyond the two-second hold so the completion has time to happen.
        Thread.sleep(2400);
        assertTrue(activity.firstPointSet);
        touch(MotionEvent.ACTION_UP, x, y);
        assertFalse(activity.marker1Held);
    }

    @Test
    public void settingsIconOpensThePreferencesWhoseChoiceOutlivesARestart() throws Exception {
        float b = BlueToothMainActivity.sideButtonWidth;
        // The settings icon is a square sideButtonWidth on a side, and the tap hits its centre.
        tap(BlueToothMainActivity.settingsIconX + b / 2, BlueToothMainActivity.settingsIconY + b / 2);
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog != null && dialog.isShowing());
        View box = dialog.findViewById(android.R.id.custom);
        while (!(box instanceof CheckBox)) box = ((ViewGroup) box).getChildAt(0);
        ((CheckBox) box).setChecked(false);   // Sound effects
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Destroys the activity, forces the static field back to true, and runs start() again.
        // Reading false afterwards shows the choice was reloaded from stored preferences, not
        // merely left in memory.
        controller.pause().stop().destroy();
        BlueToothMainActivity.soundEffectsEnabled = true;
        start();
        assertFalse(BlueToothMainActivity.soundEffectsEnabled);
        // Restored so later tests start with sound effects on.
        BlueToothMainActivity.soundEffectsEnabled = true;
    }

    @Test
    public void calibrationEndsWithoutAnAdViewWhenAdsNeverStarted() {
        BlueToothMainActivity.adView = null;
        BlueToothMainActivity.adCreated = false;
        BlueToothMainActivity.adVisible = false;
        // Runs task 24 directly on the test thread, with the three ad fields in their
        // never-started state. The task must finish without throwing and leave adVisible false.
        new DispatchTask(24, activity.panelView).run();
        assertFalse(BlueToothMainActivity.adVisible);
    }
}
