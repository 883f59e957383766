// A stand-in replacing the Mobile Ads SDK's remote ad listener, written from its caller here
// (AdWebViewClient mode 0).
package adsclient;

import android.os.RemoteException;

import com.google.android.gms.internal.ads.vt0;

public interface RemoteListener {
    void onAdLoadFailed(vt0 error) throws RemoteException;

    void onAdLoadFailedCode(int errorCode) throws RemoteException;

    void onAdResized() throws RemoteException;

    void onAdClicked() throws RemoteException;

    void onAdLeftApplication() throws RemoteException;
}
