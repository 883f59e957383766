// A stand-in replacing the media player's display-info telephony callback (tells 4G from 5G
// non-standalone), written from its caller here (BluetoothEventReceiver type 6).
package com.google.android.gms.internal.ads;

import android.telephony.TelephonyCallback;
import android.telephony.TelephonyDisplayInfo;

public final class nu0 extends TelephonyCallback implements TelephonyCallback.DisplayInfoListener {
    public final ov0 observer;

    public nu0(ov0 observer) {
        this.observer = observer;
    }

    @Override
    public void onDisplayInfoChanged(TelephonyDisplayInfo displayInfo) {
        int override = displayInfo.getOverrideNetworkType();
        boolean nonStandalone5g = override == TelephonyDisplayInfo.OVERRIDE_NETWORK_TYPE_NR_NSA
                || override == TelephonyDisplayInfo.OVERRIDE_NETWORK_TYPE_NR_ADVANCED;
        ov0.f(nonStandalone5g ? 10 : 5, observer);
    }
}
