// A stand-in replacing the play-services object wrapper binder interface, written from its
// callers here (TextAppender.readInterfaceAndRecycle).
package wrappers;

import android.os.IInterface;

public interface ObjectWrapper extends IInterface {
    String DESCRIPTOR = "com.google.android.gms.dynamic.IObjectWrapper";
}
