// A stand-in replacing the core library's view compat postOnAnimation, written from its caller
// here (DispatchTask case 3).
package viewcompat;

import android.view.View;

public final class ViewApiHelper {
    public static void postOnAnimation(View view, Runnable action) {
        view.postOnAnimation(action);
    }
}
