package app.listeners;

import android.content.Context;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.ralvalor.arduinobluetooth.BlueToothMainActivity;

public final class PanelView extends SurfaceView implements Runnable {
    public final BlueToothMainActivity appContext;

    public PanelView(BlueToothMainActivity context, Context viewContext) {
        super(viewContext);
        appContext = context;
        mSurfaceHolder = getHolder();
    }

    public Thread surfaceThread = null;
    public boolean running = false;
    public final SurfaceHolder mSurfaceHolder;

    /**
     * Draws the three-item menu onto the shared static canvas. While backPending is set, every
     * item is drawn with its normal paints. Otherwise only the items whose pressed flag is set are
     * drawn, each with the pressed paints.
     */
    public final void drawMenu() {
        int alpha = 255;
        if (appContext.backPending) {
            // fade the menu in during its first 250 ms
            if (appContext.touchActive && System.currentTimeMillis() - appContext.menuOpenTime < 250L) {
                // Elapsed time scaled to 0..255. For example, 125 ms after menuOpenTime this gives
                // (125 / 250) * 255 = 127. The clamp below catches a negative value if the clock
                // steps back.
                int fade = (int) ((System.currentTimeMillis() - appContext.menuOpenTime) / 250.0f * 255.0f);
                if (fade < 0) fade = 0;
                if (fade <= 255) alpha = fade;
            }
            // The background alpha is set before any item rectangle uses this paint, so the fade
            // applies to all three items in this frame.
            BlueToothMainActivity.itemBackgroundPaint.setAlpha(alpha);
            BlueToothMainActivity.canvas.drawRect(0.0f, 0.0f, BlueToothMainActivity.screenWidth,
                    BlueToothMainActivity.screenHeight, BlueToothMainActivity.gridPaint);
            // The box's top edge is touchX, not a y value, so the box moves with whatever touchX
            // holds when the menu is drawn.
            BlueToothMainActivity.canvas.drawRect(appContext.menuBoxX + 0.0f, appContext.touchX + 0.0f,
                    appContext.menuBoxX + appContext.menuBoxWidth - 0.0f,
                    appContext.touchX + appContext.menuBoxHeight - 0.0f, BlueToothMainActivity.gridPaint);
        }

        if (appContext.backPending) {
            BlueToothMainActivity.itemTextPaint.setAlpha(alpha);
            BlueToothMainActivity.webTextPaint.setAlpha(alpha);
            // Alpha stays 255 here unless the fade branch above ran, so a menu opened without
            // touchActive shows at full opacity at once.
            BlueToothMainActivity.canvas.drawRect(appContext.itemLeft, appContext.saveItemTop, appContext.itemRight,
                    appContext.saveItemTop + appContext.itemHeight, BlueToothMainActivity.itemBackgroundPaint);
            BlueToothMainActivity.canvas.drawBitmap(appContext.menuIconsBitmap, appContext.saveIconSrc,
                    appContext.saveIconDst, BlueToothMainActivity.iconPaint);
            BlueToothMainActivity.canvas.drawText("Save All Panels", appContext.itemTextX, appContext.saveTextY,
                    BlueToothMainActivity.itemTextPaint);
            BlueToothMainActivity.canvas.drawRect(appContext.itemLeft, appContext.loadItemTop, appContext.itemRight,
                    appContext.loadItemTop + appContext.itemHeight, BlueToothMainActivity.itemBackgroundPaint);
            BlueToothMainActivity.canvas.drawRect(appContext.itemLeft, appContext.webItemTop, appContext.itemRight,
                    appContext.webItemTop + appContext.itemHeight, BlueToothMainActivity.itemBackgroundPaint);
            BlueToothMainActivity.canvas.drawBitmap(appContext.menuIconsBitmap, appContext.loadIconSrc,
                    appContext.loadIconDst, BlueToothMainActivity.iconPaint);
            BlueToothMainActivity.canvas.drawBitmap(appContext.menuIconsBitmap, appContext.webIconSrc,
                    appContext.webIconDst, BlueToothMainActivity.iconPaint);
            BlueToothMainActivity.canvas.drawText("Load Panels", appContext.itemTextX, appContext.loadTextY,
                    BlueToothMainActivity.itemTextPaint);
            BlueToothMainActivity.canvas.drawText("Load from Web Link", appContext.itemTextX, appContext.webTextY,
                    BlueToothMainActivity.webTextPaint);
        } else {
            // a pressed item stays highlighted for 450 ms
            if (appContext.dragging) {
                // The item is drawn before its flag is checked. This means the frame that clears
                // the flag still shows the highlight, and it disappears on the next frame.
                BlueToothMainActivity.canvas.drawRect(appContext.itemLeft, appContext.saveItemTop, appContext.itemRight,
                        appContext.saveItemTop + appContext.itemHeight, BlueToothMainActivity.itemBackgroundPaint);
                // itemTextPaint gets the alpha, but the text is drawn with pressedTextPaint. The
                // alpha is always 255 in this branch anyway.
                BlueToothMainActivity.itemTextPaint.setAlpha(alpha);
                BlueToothMainActivity.canvas.drawText("Save All Panels", appContext.itemTextX, appContext.saveTextY,
                        BlueToothMainActivity.pressedTextPaint);
                // Clearing the flag here makes drawing the only thing that ends the highlight. If
                // frames stop, the item stays marked pressed.
                if (System.currentTimeMillis() - appContext.downTime > 450L)
                    appContext.dragging = false;
                BlueToothMainActivity.canvas.drawBitmap(appContext.menuIconsBitmap, appContext.saveIconSrc,
                        appContext.saveIconDst, BlueToothMainActivity.linePaint);
            }
            if (appContext.isPaused) {
                BlueToothMainActivity.canvas.drawRect(appContext.itemLeft, appContext.loadItemTop, appContext.itemRight,
                        appContext.loadItemTop + appContext.itemHeight, BlueToothMainActivity.itemBackgroundPaint);
                BlueToothMainActivity.itemTextPaint.setAlpha(alpha);
                BlueToothMainActivity.canvas.drawText("Load Panels", appContext.itemTextX, appContext.loadTextY,
                        BlueToothMainActivity.pressedTextPaint);
                // The load item's timeout is measured from upTime, while the save item's is
                // measured from downTime.
                if (System.currentTimeMillis() - appContext.upTime > 450L) appContext.isPaused = false;
                BlueToothMainActivity.canvas.drawBitmap(appContext.menuIconsBitmap, appContext.loadIconSrc,
                        appContext.loadIconDst, BlueToothMainActivity.linePaint);
            }
            if (appContext.isRunning) {
                BlueToothMainActivity.canvas.drawRect(appContext.itemLeft, appContext.webItemTop, appContext.itemRight,
                        appContext.webItemTop + appContext.itemHeight, BlueToothMainActivity.itemBackgroundPaint);
                BlueToothMainActivity.webTextPaint.setAlpha(alpha);
                BlueToothMainActivity.canvas.drawText("Load from Web Link", appContext.itemTextX, appContext.webTextY,
                        BlueToothMainActivity.pressedWebTextPaint);
                // Each item keeps its own press timestamp, so all three highlights can run and
                // expire independently of one another.
                if (System.currentTimeMillis() - appContext.webLinkPressTime > 450L) appContext.isRunning = false;
                BlueToothMainActivity.canvas.drawBitmap(appContext.menuIconsBitmap, appContext.webIconSrc,
                        appContext.webIconDst, BlueToothMainActivity.linePaint);
            }
        }
    }
}
