// A stand-in replacing the design library's text input layout (its end icon), written from its
// caller here (DispatchTask case 19).
package com.google.android.material.textfield;

import android.view.View;

public class TextInputLayout {
    public final EndCompoundLayout endLayout;

    public TextInputLayout(View endIconView) {
        this.endLayout = new EndCompoundLayout(endIconView);
    }

    /** The layout at the end of the field, with its icon view. */
    public static final class EndCompoundLayout {
        public final View endIconView;

        public EndCompoundLayout(View endIconView) {
            this.endIconView = endIconView;
        }
    }
}
