// A stand-in replacing the compat library's Toolbar (its menu view), written from its caller
// here (DispatchTask case 2).
package androidx.appcompat.widget;

import android.content.Context;
import android.widget.FrameLayout;

public class Toolbar extends FrameLayout {
    public ActionMenuView mMenuView;

    public Toolbar(Context context) {
        super(context);
    }
}
