// A stand-in replacing the work library's network state tracker, written from its caller here
// (NetworkStateCallback type 0). Its state is whether the active network reaches the internet.
package app.constraints;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

import logging.WorkLogger;
import tasks.TaskExecutor;

public final class NetworkStateTracker extends ConstraintTracker {
    public static final String TAG = WorkLogger.tag("NetworkStateTracker");

    private final ConnectivityManager connectivityManager;
    private final NetworkStateCallback callback = new NetworkStateCallback(0, this);

    public NetworkStateTracker(Context ctx, TaskExecutor taskExec) {
        super(ctx, taskExec);
        this.connectivityManager = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /**
     * Gives only a Boolean for internet capability, unlike the work library's tracker, whose state
     * holds connected, validated, metered and not-roaming flags.
     */
    public Object readNetworkState() {
        Network network = connectivityManager.getActiveNetwork();
        NetworkCapabilities capabilities = network == null ? null : connectivityManager.getNetworkCapabilities(network);
        return capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
    }

    @Override
    public Object getCurrentValue() {
        return readNetworkState();
    }

    @Override
    public void startTracking() {
        connectivityManager.registerDefaultNetworkCallback(callback);
    }

    @Override
    public void stopTracking() {
        connectivityManager.unregisterNetworkCallback(callback);
    }
}
