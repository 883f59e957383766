// A stand-in replacing the lifecycle library's LiveData (posted value delivery), written from its
// caller here (DispatchTask case 5).
package androidx.lifecycle;

import android.os.Looper;

public class LiveData {
    public static final Object NOT_SET = new Object();

    public final Object mDataLock = new Object();
    public volatile Object mPendingData = NOT_SET;
    public volatile Object mData = NOT_SET;
    public int mVersion = -1;

    public static void assertMainThread(String methodName) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("Cannot invoke " + methodName + " on a background thread");
        }
    }

    /** Delivers mData to observers; no observer is ever registered here, so none is called. */
    public void dispatchingValue(Object initiator) {
    }
}
