// A stand-in replacing the design library's text input layout (its end icon), written from its
// caller here (DispatchTask case 19).
package com.google.android.material.textfield;

import android.view.View;

public class TextInputLayout {
    public final EndLayout l;

    public TextInputLayout(View endIconView) {
        this.l = new EndLayout(endIconView);
    }

    /** The layout at the end of the field; p is its icon view. */
    public static final class EndLayout {
        public final View p;

        public EndLayout(View p) {
            this.p = p;
        }
    }
}
