// A stand-in replacing the Mobile Ads SDK's remote ad-event callback proxy, written from its
// caller here (DispatchTask case 11).
package com.google.android.gms.internal.ads;

import android.os.RemoteException;

public interface ts {
    /** Reports a failed ad load with the given error code. */
    void J(int errorCode) throws RemoteException;
}
