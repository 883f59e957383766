// A stand-in replacing the compat library's ActionMenuView (its presenter), written from its
// caller here (DispatchTask case 2).
package androidx.appcompat.widget;

import android.content.Context;
import android.widget.LinearLayout;

public class ActionMenuView extends LinearLayout {
    public ActionMenuPresenter mPresenter;

    public ActionMenuView(Context context) {
        super(context);
    }
}
