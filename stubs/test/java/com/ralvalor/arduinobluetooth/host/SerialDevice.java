/*
 * Host stand-in, test scope only: the microcontroller at the far end of a Bluetooth serial link.
 * It writes into, and reads from, the streams that Robolectric's BluetoothSocket shadow gives the
 * app's socket.
 */
package com.ralvalor.arduinobluetooth.host;

import android.bluetooth.BluetoothSocket;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothSocket;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

public final class SerialDevice {
    private final OutputStream toApp;
    private final InputStream fromApp;

    public SerialDevice(BluetoothSocket socket) {
        ShadowBluetoothSocket shadow = Shadow.extract(socket);
        toApp = shadow.getInputStreamFeeder();
        fromApp = shadow.getOutputStreamSink();
    }

    /** Sends text to the app. */
    public void send(String text) throws IOException {
        toApp.write(text.getBytes(StandardCharsets.UTF_8));
        toApp.flush();
    }

    /** Everything the app has sent so far. */
    public String received() throws IOException {
        byte[] bytes = new byte[fromApp.available()];
        int n = fromApp.read(bytes);
        return new String(bytes, 0, Math.max(n, 0), StandardCharsets.UTF_8);
    }
}
