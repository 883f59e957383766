// A stand-in replacing the Mobile Ads SDK's remote ad listener (failed load), written from its
// callers here (DispatchTask cases 9 and 10).
package adsupport;

import android.os.RemoteException;

public interface AdFailureListener {
    void onAdFailedToLoad(int errorCode) throws RemoteException;
}
