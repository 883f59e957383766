// A stand-in replacing the compat library's action menu presenter (shows the overflow menu),
// written from its caller here (DispatchTask case 2).
package androidx.appcompat.widget;

import android.widget.PopupMenu;

public class ActionMenuPresenter {
    public final PopupMenu overflowPopup;

    public ActionMenuPresenter(PopupMenu overflowPopup) {
        this.overflowPopup = overflowPopup;
    }

    /**
     * Always true here; the library returns false when it cannot show the overflow.
     */
    public boolean showOverflowMenu() {
        overflowPopup.show();
        return true;
    }
}
