// A stand-in replacing the custom-view library's drag helper (drag state), written from its
// callers here (DispatchTask cases 4 and 18).
package draghelper;

public final class ViewDragHelper {
    public static final int STATE_IDLE = 0;
    public static final int STATE_SETTLING = 2;

    public int dragState = STATE_IDLE;

    public void setDragState(int state) {
        dragState = state;
    }

    /** No scroller is attached here, so settling ends at once: the helper goes idle. */
    public boolean continueSettling() {
        if (dragState == STATE_SETTLING) {
            setDragState(STATE_IDLE);
        }
        return false;
    }
}
