// A stand-in replacing the compat library's SearchView (its suggestion click), written from its
// caller here (MenuItemClickListener, modes other than 0 to 3).
package androidx.appcompat.widget;

import android.content.Context;
import android.database.Cursor;
import android.widget.CursorAdapter;

public class SearchView extends android.widget.SearchView {
    public SearchView(Context context) {
        super(context);
    }

    /** A suggestion was clicked: its text becomes the query. */
    public void m(int position) {
        CursorAdapter adapter = getSuggestionsAdapter();
        if (adapter == null) return;
        Cursor cursor = adapter.getCursor();
        if (cursor != null && cursor.moveToPosition(position)) {
            setQuery(adapter.convertToString(cursor), false);
        }
    }
}
