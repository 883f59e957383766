// A stand-in replacing the list library's RecyclerView (its exception label), written from its
// caller here (TextAppender.appendRecyclerViewState).
package androidx.recyclerview.widget;

import android.content.Context;
import android.widget.FrameLayout;

public class RecyclerView extends FrameLayout {
    public RecyclerView(Context context) {
        super(context);
    }

    /** Text that identifies this view in exception messages. */
    public String exceptionLabel() {
        // Leaves out the adapter and layout parts that the library's label lists.
        return " " + super.toString() + ", context:" + getContext();
    }
}
