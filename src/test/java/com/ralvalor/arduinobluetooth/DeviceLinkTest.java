/*
 * Drives the activity's Bluetooth side: connecting to a device, receiving a panel and a message
 * over the socket, losing the link, and connecting automatically from saved preferences. It also
 * checks how a full monitor is drawn. SerialDevice, built on the activity's socket, sends text as
 * the device would. The tests poll static flags with waitFor, which advances the main looper while
 * real time passes so background threads can progress. Teardown clears the connection flags
 * because they outlive each activity.
 */
package com.ralvalor.arduinobluetooth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;

import com.ralvalor.arduinobluetooth.host.BitmapSurfaceViewShadow;
import com.ralvalor.arduinobluetooth.host.SerialDevice;

import app.listeners.ArduinoSketchWriter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** A device on the Bluetooth link sends a panel, then messages that its displays show. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = BitmapSurfaceViewShadow.class)
public class DeviceLinkTest {
    private ActivityController<BlueToothMainActivity> controller;

    @After
    public void stop() {
        BlueToothMainActivity.currentScreen = 0;
        // controller is still null when a test fails before building the activity.
        if (controller != null) controller.pause().stop().destroy();
        BlueToothMainActivity.connected = false;
        BlueToothMainActivity.autoConnectEnabled = false;
    }

    /**
     * Polls for up to 15 s of real time. Each round advances the main looper clock by 50 ms and
     * sleeps 20 ms. The final assert fails with the given message on timeout.
     */
    private static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        assertTrue(what, condition.getAsBoolean());
    }

    @Test
    public void aPanelSentByTheDeviceIsBuiltAndRuns() throws Exception {
        controller = Robolectric.buildActivity(BlueToothMainActivity.class).setup();
        BlueToothMainActivity activity = controller.get();
        waitFor("loaded", () -> activity.resourcesLoaded);
        BlueToothMainActivity.deviceName = "Panel device";
        BlueToothMainActivity.deviceAddress = "00:11:22:33:AA:BB";
        activity.connectClassic();
        // Both flags are awaited: connected alone does not mean the link can send yet.
        waitFor("connected", () -> BlueToothMainActivity.connected && BlueToothMainActivity.canSend);
        assertEquals("Panel device", BlueToothMainActivity.connectedName);

        SerialDevice device = new SerialDevice(activity.socket);
        // The device sends a header, the panel lines, run() and the end marker "*". The screen
        // switching to 2 afterwards shows that the panel was built and started.
        device.send("*.kwl\nclear_panel()\nset_grid_size(12,8)\n"
                + "add_text(1,0,large,left,\"--\",245,240,245,T)\n"
                + "add_button(1,3,4,\"F\",\"f\")\nrun()\n*");
        waitFor("running", () -> BlueToothMainActivity.currentScreen == 2);
        // The panel index is read after the switch, because the received panel was loaded into
        // whatever panel is current.
        int panel = BlueToothMainActivity.currentPanel;
        assertEquals(12, BlueToothMainActivity.panelGridWidths[panel]);
        assertEquals(1, BlueToothMainActivity.buttonCounts[panel]);
        assertEquals(1, BlueToothMainActivity.textCounts[panel]);

        // A message framed by '*' and starting with T, the ID given in add_text, replaces that
        // text element's label with the rest of the message, "21.5 C".
        device.send("*T21.5 C*");
        waitFor("text shown", () -> "21.5 C".equals(BlueToothMainActivity.textLabels[0][panel]));
    }

    @Test
    public void aLostLinkIsClosed() throws Exception {
        // The adapter is set to on before the activity starts, so bluetoothEnabled becomes true
        // during startup.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setState(BluetoothAdapter.STATE_ON);
        controller = Robolectric.buildActivity(BlueToothMainActivity.class).setup();
        BlueToothMainActivity activity = controller.get();
        waitFor("loaded", () -> activity.resourcesLoaded && BlueToothMainActivity.bluetoothEnabled);
        BlueToothMainActivity.deviceAddress = "00:11:22:33:AA:BB";
        activity.connectClassic();
        waitFor("connected", () -> BlueToothMainActivity.connected);

        // After the disconnect broadcast is delivered by idling the looper, the link must be
        // marked lost: a toast, connected false and the socket cleared.
        activity.sendBroadcast(new Intent(BluetoothDevice.ACTION_ACL_DISCONNECTED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Connection Lost!", ShadowToast.getTextOfLatestToast());
        assertFalse(BlueToothMainActivity.connected);
        assertNull(activity.socket);
    }

    @Test
    public void autoConnectGoesToTheLastDeviceOnceBluetoothIsOn() throws Exception {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setState(BluetoothAdapter.STATE_ON);
        // The preferences are committed synchronously before the activity is built, so its startup
        // reads the saved device and the autoConnect flag.
        RuntimeEnvironment.getApplication().getSharedPreferences(BlueToothMainActivity.PREFERENCES, Context.MODE_PRIVATE).edit()
                .putBoolean("autoConnect", true).putString("deviceName", "Last device")
                .putString("deviceAddress", "00:11:22:33:AA:BB").commit();
        controller = Robolectric.buildActivity(BlueToothMainActivity.class).setup();
        waitFor("auto-connected", () -> BlueToothMainActivity.connected);
        assertEquals("Last device", BlueToothMainActivity.connectedName);
    }

    /** Draws monitor 0 (3 rows high) after it received lines first..19, one a message. */
    private static Bitmap monitorShowing(int first) {
        // Resets monitor 0 to a 24-column limit, no last line and all BOX_LINES line types
        // cleared, so both calls start from the same state.
        BlueToothMainActivity.boxColumnLimits[0] = 24;
        BlueToothMainActivity.boxLastLines[0] = -1;
        for (int line = 0; line < BlueToothMainActivity.BOX_LINES; line++) BlueToothMainActivity.boxLineTypes[0][line] = 0;
        for (int k = first; k < 20; k++) {
            if (k > first) BlueToothMainActivity.appendChar('\n', 1, 0);
            for (char c : ("line" + k).toCharArray()) BlueToothMainActivity.appendChar(c, 1, 0);
        }
        Bitmap bitmap = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        // drawExtra draws through the static canvas and cellSize, so both are set to a fresh 200 x
        // 100 bitmap and 20 px cells before each call.
        BlueToothMainActivity.canvas = new Canvas(bitmap);
        BlueToothMainActivity.cellSize = 20;
        ArduinoSketchWriter.drawExtra(0, 0, 3, 0, false, false);
        return bitmap;
    }

    @Test
    public void aFullMonitorShowsItsNewestLines() {
        assertTrue(monitorShowing(0).sameAs(monitorShowing(16)));
    }
}
