package com.ralvalor.arduinobluetooth;

import static com.ralvalor.arduinobluetooth.BlueToothMainActivity.*;

import android.content.Context;
import android.graphics.Paint;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

import app.listeners.ScreenHelper;

/**
 * Connection mode 2 (USB): the device list, re-read on the loader thread when pendingHelperUpdate
 * is set, drawn with its own buttons on the connect screen (the render loop draws buttons only for
 * modes 0 and 1), and the row chosen in its list view (selectedListIndex).
 */
public final class ConnectionHelper {

    /** Read and discarded by the loader; may stay null. */
    public static theme.ThemeBitmaps themeBitmaps = null;

    /**
     * Guards names and addresses as a pair so a reader never gets the names of one scan with the
     * addresses of another.
     */
    private static final Object LOCK = new Object();
    private static String[] names = new String[0];
    private static String[] addresses = new String[0];

    private static final Paint TITLE = new Paint(Paint.ANTI_ALIAS_FLAG);
    private static final Paint TEXT = new Paint(Paint.ANTI_ALIAS_FLAG);
    private static final Paint FRAME = new Paint(Paint.ANTI_ALIAS_FLAG);
    private static final Paint ROW = new Paint(Paint.ANTI_ALIAS_FLAG);

    static {
        TITLE.setColor(0xFFF0F0F0);
        TITLE.setFakeBoldText(true);
        TEXT.setColor(0xFFB8B8B8);
        FRAME.setStyle(Paint.Style.STROKE);
        FRAME.setColor(0xFF5A5A5A);
        ROW.setStyle(Paint.Style.FILL);
        ROW.setColor(0xFF3A6EA5);
    }

    private ConnectionHelper() {
    }

    /**
     * Runs on the loader thread when pendingHelperUpdate is set: re-reads the attached USB devices
     * into the mode-2 list (product name, device path) and asks the loader for the USB bitmap if it
     * has not been decoded yet. A selection past the new end is dropped.
     */
    public static void handlePendingUpdate() {
        // Start empty so that with no activity or no USB service the list is cleared rather than
        // left stale.
        String[] n = new String[0];
        String[] a = new String[0];
        BlueToothMainActivity activity = ScreenHelper.activity;
        if (activity != null) {
            UsbManager manager = (UsbManager) activity.getSystemService(Context.USB_SERVICE);
            if (manager != null && manager.getDeviceList() != null) {
                n = new String[manager.getDeviceList().size()];
                a = new String[n.length];
                int i = 0;
                for (UsbDevice device : manager.getDeviceList().values()) {
                    // The loop reads the device list again, which may hold more entries than the
                    // read that sized the arrays; extra ones are dropped.
                    if (i >= n.length)
                        break;
                    String product = device.getProductName();
                    // getProductName can return null; such devices still get a row with a fixed
                    // label.
                    n[i] = product != null ? product : "USB device";
                    a[i] = device.getDeviceName();
                    i++;
                }
            }
        }
        // Both arrays are swapped in together and never written after this, so readers only need
        // to copy the references.
        synchronized (LOCK) {
            names = n;
            addresses = a;
        }
        // Example: with row 2 selected, a new list of 2 devices has no row 2, so the selection
        // becomes -1.
        if (selectedListIndex >= n.length)
            selectedListIndex = -1;
        // Ask for the USB bitmap only until it has been decoded.
        if (!usbResultsReady)
            usbResultsRequested = true;
    }

    /**
     * The row tapped in the mode-2 list (selectedListIndex) becomes the device to connect to
     * (deviceName, deviceAddress). An index outside the list clears the selection.
     */
    public static void applyListSelection() {
        // Index check and both reads sit under the lock so name and address come from the same
        // list.
        synchronized (LOCK) {
            int i = selectedListIndex;
            if (i < 0 || i >= names.length) {
                selectedListIndex = -1;
                return;
            }
            deviceName = names[i];
            deviceAddress = addresses[i];
        }
    }

    /**
     * Connection mode 2 on screens 3 and 9: "USB Devices:" with the USB bitmap, the device list
     * (selected row selectedListIndex), and the buttons: scan (re-read the list; pressed look
     * scanPressed for 150 ms from scanPressTime), connect (enabled with a selected row and no
     * link; pressed look connectPressed for 150 ms from connectPressTime) and, while the USB link is up
     * (networkConnected), disconnect (pressed while dialogShown).
     */
    public static void drawDeviceList() {
        BlueToothMainActivity activity = ScreenHelper.activity;
        // Sizes scale with the shorter side, e.g. 1080x1920 gives unit 1080 and rows 91.8 px high.
        float unit = Math.min(screenWidth, screenHeight);
        String[] n;
        String[] a;
        // Draw from these references so an update mid-frame cannot mix two lists.
        synchronized (LOCK) {
            n = names;
            a = addresses;
        }
        if (!usbResultsReady && !usbResultsRequested)
            usbResultsRequested = true;

        canvas.drawText("USB Devices:", layoutMargin, topOffset, discoveredTitlePaint);
        if (usbResultsReady && usbResultsBitmap != null) {
            // The two trailing spaces leave a gap between the title and the bitmap.
            float x = layoutMargin + discoveredTitlePaint.measureText("USB Devices:  ");
            // The bitmap's top sits 0.8 of its height above the text baseline, lining it up with
            // the title.
            canvas.drawBitmap(usbResultsBitmap, x, topOffset - usbResultsBitmap.getHeight() * 0.8f, null);
        }

        // the list
        float left = layoutMargin;
        float right = screenWidth * 0.5f - layoutMargin;
        float top = topOffset + unit * 0.02f;
        float bottom = screenHeight - layoutMargin;
        // The list ends just above a button only if the button lies lower than 0.17 unit below the
        // top (about two rows); otherwise the button is ignored.
        if (scanButtonY > top + unit * 0.17f && scanButtonY - layoutMargin < bottom)
            bottom = scanButtonY - layoutMargin;
        if (connectButtonY > top + unit * 0.17f && connectButtonY - layoutMargin < bottom)
            bottom = connectButtonY - layoutMargin;
        TITLE.setTextSize(unit * 0.036f);
        TEXT.setTextSize(unit * 0.028f);
        // One pixel per 160 dpi, rounded up: 480 dpi gives 3 px and 200 dpi gives 2 px.
        FRAME.setStrokeWidth((float) Math.ceil(displayDpi / 160.0f));
        canvas.drawRect(left, top, right, bottom, FRAME);
        float rowHeight = unit * 0.085f;
        float pad = unit * 0.015f;
        for (int i = 0; i < n.length; i++) {
            float t = top + rowHeight * i;
            // A row that would cross the bottom is not drawn, and neither is any row after it.
            if (t + rowHeight > bottom)
                break;
            if (i == selectedListIndex)
                canvas.drawRect(left + 1.f, t + 1.f, right - 1.f, t + rowHeight - 1.f, ROW);
            canvas.drawText(n[i], left + pad, t + rowHeight * 0.45f, TITLE);
            canvas.drawText(a[i] == null ? "" : a[i], left + pad, t + rowHeight * 0.85f, TEXT);
        }

        // The list needs no activity, but the buttons read its press state.
        if (activity == null)
            return;

        // scan button
        if (activity.scanPressed) {
            // The pressed look is still drawn on the frame that clears it.
            if (System.currentTimeMillis() - activity.scanPressTime > 150L)
                activity.scanPressed = false;
            canvas.drawBitmap(discoverButtonBitmap, scanButtonX, scanButtonY, pressedPaint);
        } else if (connecting)
            canvas.drawBitmap(discoverButtonBitmap, scanButtonX, scanButtonY, disabledPaint);
        else
            canvas.drawBitmap(discoverButtonBitmap, scanButtonX, scanButtonY, null);

        // connect button
        if (activity.connectPressed) {
            if (System.currentTimeMillis() - activity.connectPressTime > 150L)
                activity.connectPressed = false;
            canvas.drawBitmap(connectButtonBitmap, connectButtonX, connectButtonY, pressedPaint);
        } else if (selectedListIndex >= 0 && selectedListIndex < n.length && !connecting && !networkConnected)
            canvas.drawBitmap(connectButtonBitmap, connectButtonX, connectButtonY, null);
        else
            canvas.drawBitmap(connectButtonBitmap, connectButtonX, connectButtonY, disabledPaint);

        // disconnect button
        if (networkConnected && activity.disconnectBitmap != null) {
            if (activity.dialogShown)
                canvas.drawBitmap(activity.disconnectBitmap, disconnectButtonX, disconnectButtonY, pressedPaint);
            else
                canvas.drawBitmap(activity.disconnectBitmap, disconnectButtonX, disconnectButtonY, null);
        }
    }
}
