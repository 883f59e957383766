package com.ralvalor.arduinobluetooth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Looper;

import com.ralvalor.arduinobluetooth.host.BitmapSurfaceViewShadow;
import com.ralvalor.arduinobluetooth.host.SerialDevice;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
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
        controller.pause().stop().destroy();
    }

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
        waitFor("connected", () -> BlueToothMainActivity.connected && BlueToothMainActivity.canSend);
        assertEquals("Panel device", BlueToothMainActivity.connectedName);

        SerialDevice device = new SerialDevice(activity.socket);
        device.send("*.kwl\nclear_panel()\nset_grid_size(12,8)\n"
                + "add_text(1,0,large,left,\"--\",245,240,245,T)\n"
                + "add_button(1,3,4,\"F\",\"f\")\nrun()\n*");
        waitFor("running", () -> BlueToothMainActivity.currentScreen == 2);
        int panel = BlueToothMainActivity.currentPanel;
        assertEquals(12, BlueToothMainActivity.panelGridWidths[panel]);
        assertEquals(1, BlueToothMainActivity.buttonCounts[panel]);
        assertEquals(1, BlueToothMainActivity.textCounts[panel]);

        device.send("*T21.5 C*");
        waitFor("text shown", () -> "21.5 C".equals(BlueToothMainActivity.textLabels[0][panel]));
    }

    @Test
    public void aLostLinkIsClosed() throws Exception {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setState(BluetoothAdapter.STATE_ON);
        controller = Robolectric.buildActivity(BlueToothMainActivity.class).setup();
        BlueToothMainActivity activity = controller.get();
        waitFor("loaded", () -> activity.resourcesLoaded && BlueToothMainActivity.bluetoothEnabled2);
        BlueToothMainActivity.deviceAddress = "00:11:22:33:AA:BB";
        activity.connectClassic();
        waitFor("connected", () -> BlueToothMainActivity.connected);

        activity.sendBroadcast(new Intent(BluetoothDevice.ACTION_ACL_DISCONNECTED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Connection Lost!", ShadowToast.getTextOfLatestToast());
        assertFalse(BlueToothMainActivity.connected);
        assertNull(activity.socket);
    }
}
