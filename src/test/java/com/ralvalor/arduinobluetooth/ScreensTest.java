/*
 * Loads a panel description through KwlFileParser, then steps the activity's render loop through
 * screens 0 to 14, editor tabs 0 to 14, the calibration overlay and connection modes 0 to 2. After
 * each state change, drawn() checks that new frames were counted and that the render thread is
 * alive and threw nothing. The static fields on BlueToothMainActivity select what is drawn, so
 * each is set before drawn() waits. The teardown resets them because they outlive the activity.
 * BitmapSurfaceViewShadow, installed by the Config annotation, counts the frames.
 */
package com.ralvalor.arduinobluetooth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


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
import org.robolectric.shadow.api.Shadow;

import java.util.ArrayList;
import java.util.List;

/** The render loop draws every screen, with a panel that holds each kind of element. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = BitmapSurfaceViewShadow.class)
public class ScreensTest {
    /**
     * The lines are parsed in order with 1-based line numbers: the header first, then
     * clear_panel() before any add_ call. There is exactly one add_slider line, which is why the
     * test expects a slider count of 1 at index 0.
     */
    static final String[] PANEL = {
        "*.kwl", "clear_panel()", "set_grid_size(30,20)",
        "set_panel_notes(\"Demo\",\"Button sends F/f\",\"Switch sends ON/OFF\",\"Slider sends S<n>\")",
        "add_text(1,0,large,left,\"Temperature\",245,240,245,T)",
        "add_button(1,3,4,\"F\",\"f\")",
        "add_switch(5,3,1,\"ON\",\"OFF\",,off)",
        "add_slider(1,7,1,0,100,50,\"S\",\"\\n\",0)",
        "add_4way_pad(12,3,\"U\",\"R\",\"D\",\"L\",\"C\",200,\"\",\"\")",
        "add_accelerometer(24,3,1,100,\"A\",\"\")",
        "add_led(1,12,2,L,255,0,0)",
        "add_gauge(7,12,1,0,100,25,G,\"\",\"\",10,2)",
        "add_roll_graph(12,10,5,0,100,200,P,\"Time\",\"Value\",\"\",false,false,true,true,false,false,medium,none,2,\"Trace 1\",,,,\"Trace 2\",0,200,0)",
        "add_send_box(1,16,5,\"<\",\">\",\"hello\")",
        "add_monitor(18,10,5,M,both)",
    };

    private ActivityController<BlueToothMainActivity> controller;
    private BlueToothMainActivity activity;
    private BitmapSurfaceViewShadow surface;
    /**
     * Filled by the render thread's uncaught-exception handler and read by drawn() on the test
     * thread. Without it, an exception would end the render thread with nothing recorded.
     */
    private final List<Throwable> renderErrors = new ArrayList<>();

    @Before
    public void start() throws Exception {
        controller = Robolectric.buildActivity(BlueToothMainActivity.class).setup();
        activity = controller.get();
        // The handler is installed before waiting for loading, so an exception thrown while
        // loading is also caught.
        activity.panelView.surfaceThread.setUncaughtExceptionHandler((thread, error) -> renderErrors.add(error));
        // The shadow attached to panelView gives access to its frame counter.
        surface = Shadow.extract(activity.panelView);
        AppStartTest.waitUntilLoaded(activity);
    }

    @After
    public void stop() {
        // currentScreen is static and survives destroy(), so a later test in the same JVM would
        // otherwise start on whatever screen was left here.
        BlueToothMainActivity.currentScreen = 0;
        activity.editMode = false;
        activity.calibrationShown = false;
        controller.pause().stop().destroy();
    }

    /** Waits for a frame drawn after the state change and checks that the loop still runs. */
    private void drawn(String what) throws Exception {
        // It waits for two new frames, not one, because the frame already in progress may have
        // started with the old state. For example, with 40 frames counted it waits until the count
        // reaches 42, or until 3 seconds pass.
        int before = surface.getFrameCount();
        long end = System.currentTimeMillis() + 3000;
        while (surface.getFrameCount() < before + 2 && System.currentTimeMillis() < end) Thread.sleep(20);
        // Render errors are checked first, so a failure reports the exception rather than only a
        // short frame count.
        assertTrue(what + ": " + renderErrors, renderErrors.isEmpty());
        assertTrue(what, activity.panelView.surfaceThread.isAlive());
        assertTrue(what, surface.getFrameCount() >= before + 2);
    }

    @Test
    public void everyScreenIsDrawn() throws Exception {
        for (int i = 0; i < PANEL.length; i++) {
            BlueToothMainActivity.currentLine = PANEL[i];
            // processLine must return 0 for each line, and the line itself serves as the failure
            // message.
            assertEquals(PANEL[i], 0, KwlFileParser.processLine(i + 1));
        }
        assertEquals(1, BlueToothMainActivity.sliderCounts[0]);
        // The bound is inclusive, so 15 screen indices are drawn.
        for (int screen = 0; screen <= 14; screen++) {
            BlueToothMainActivity.currentScreen = screen;
            drawn("screen " + screen);
        }
        // Screen 1 with editMode on shows the editor, and menuCategory chooses which tab is drawn.
        BlueToothMainActivity.currentScreen = 1;
        activity.editMode = true;
        for (int category = 0; category <= 14; category++) {
            BlueToothMainActivity.menuCategory = category;
            drawn("editor tab " + category);
        }
        activity.editMode = false;
        activity.calibrationShown = true;
        drawn("calibration");
        activity.calibrationShown = false;
        // Screen 3 is drawn once for each connectionMode from 0 to 2.
        BlueToothMainActivity.currentScreen = 3;
        for (int mode = 0; mode <= 2; mode++) {
            BlueToothMainActivity.connectionMode = mode;
            drawn("connection mode " + mode);
        }
    }
}
