// A stand-in replacing the compat library's drawable container (its child fade animation),
// written from its caller here (DispatchTask case 0). It has no children, so it draws nothing.
package androidx.appcompat.graphics.drawable;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

public class DrawableContainer extends Drawable {
    public boolean animating;

    /** Steps the fade between children; schedule asks for another step. */
    public void animate(boolean schedule) {
        // Stores the flag only; the library also fades the children and schedules the next step.
        animating = schedule;
    }

    @Override
    public void draw(Canvas canvas) {
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSPARENT;
    }
}
