// A stand-in replacing the Mobile Ads SDK's global state (its request configuration), written
// from its caller here (ActivityRunnable task 1).
package adsclient;

import adssettings.AdRequestSettings;
import adssettings.PersonalizationState;

import java.util.ArrayList;

public final class MobileAdsHolder {
    private static MobileAdsHolder instance;

    public final Object lock = new Object();
    public AdRequestSettings requestConfiguration =
            new AdRequestSettings(-1, -1, "", new ArrayList<String>(), PersonalizationState.DEFAULT);

    public static synchronized MobileAdsHolder getInstance() {
        if (instance == null) {
            instance = new MobileAdsHolder();
        }
        return instance;
    }
}
