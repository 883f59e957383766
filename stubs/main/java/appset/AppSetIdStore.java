// A stand-in replacing the app set id store (its context), written from its caller here
// (DispatchTask case 15).
package appset;

import android.content.Context;

public final class AppSetIdStore {
    public final Context context;

    public AppSetIdStore(Context context) {
        this.context = context;
    }
}
