// A stand-in replacing the Mobile Ads SDK's broadcast fan-out registry (receivers and their
// filters), written from its caller here (BluetoothEventReceiver type 2, which locks on it).
package broadcast;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;

import java.util.HashMap;
import java.util.Map;

public final class LocalReceiverRegistry {
    public final Map<BroadcastReceiver, IntentFilter> receiverFilters = new HashMap<>();
}
