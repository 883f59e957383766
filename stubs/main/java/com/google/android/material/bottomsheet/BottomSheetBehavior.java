// A stand-in replacing the design library's bottom sheet behaviour (drag helper and state),
// written from its caller here (DispatchTask case 18).
package com.google.android.material.bottomsheet;

import draghelper.ViewDragHelper;

public class BottomSheetBehavior {
    public ViewDragHelper viewDragHelper;
    public int state = 4;

    public void setStateInternal(int state) {
        this.state = state;
    }
}
