/*
 * Copies the text of the clicked list entry into an EditText.
 */
package app.listeners;

import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

public final class ListItemClickListener2 implements AdapterView.OnItemClickListener {

    /**
     * limit bounds the accepted positions; mode picks the branch, but both branches act alike.
     */
    public final int        mode, limit;
    public final EditText   target;
    public final String[]   items;

    public ListItemClickListener2(int n, EditText txt, String[] list, int switchExe) {
        mode   = switchExe;
        limit  = n;
        target = txt;
        items  = list;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int pos, long id) {
        switch (mode) {
            // Positions at or beyond limit leave target unchanged, which also keeps pos inside
            // items when limit does not exceed its length.
            case 0:  if (pos < limit) target.setText(items[pos]); break;
            default: if (pos < limit) target.setText(items[pos]); break;
        }
    }

}
