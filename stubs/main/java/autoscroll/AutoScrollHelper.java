// A stand-in replacing the core library's list auto-scroll helper, written from its caller here
// (DispatchTask case 3).
package autoscroll;

import android.view.View;
import android.widget.ListView;

public final class AutoScrollHelper {
    public boolean animating;
    public boolean needsReset;
    public boolean needsCancel;
    public final ClampedScroller scroller = new ClampedScroller();
    public final View target;
    public final ListView targetList;

    public AutoScrollHelper(ListView targetList) {
        this.target = targetList;
        this.targetList = targetList;
    }

    /** True while the list can still move in the scroller's direction. */
    public boolean shouldAnimate() {
        float velocity = scroller.targetVelocityY;
        if (velocity == 0) {
            return false;
        }
        return targetList.canScrollList(velocity > 0 ? 1 : -1);
    }
}
