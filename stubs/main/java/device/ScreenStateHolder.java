// A stand-in replacing the Mobile Ads SDK's user-present flag holder, written from its caller
// here (BluetoothEventReceiver type 3).
package device;

public final class ScreenStateHolder {
    public volatile boolean userPresent = true;
}
