// A stand-in replacing the core library's ListView scroll helper, written from its caller here
// (DispatchTask case 3).
package autoscroll;

import android.widget.ListView;

public final class ListViewScroller {
    public static void scrollListBy(ListView listView, int y) {
        listView.scrollListBy(y);
    }
}
