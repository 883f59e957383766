/*
 * Host stand-in, test scope only: Robolectric's SurfaceView has no surface to draw on. This shadow
 * gives every SurfaceView a valid Surface and a holder whose lockCanvas() draws into a Bitmap of
 * the view's size, so that the app's render loop runs and its frames can be read and saved.
 * Needs GraphicsMode NATIVE.
 */
package com.ralvalor.arduinobluetooth.host;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.media.ImageReader;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowSurfaceView;

@Implements(SurfaceView.class)
public class BitmapSurfaceViewShadow extends ShadowSurfaceView {
    @RealObject private SurfaceView realView;
    private final BitmapHolder bitmapHolder = new BitmapHolder();

    @Override
    @Implementation
    protected SurfaceHolder getHolder() {
        return bitmapHolder;
    }

    /** How many frames have been posted. */
    public synchronized int getFrameCount() {
        return bitmapHolder.frames;
    }

    /** The last frame that was posted, or null before the first. */
    public synchronized Bitmap getFrame() {
        return bitmapHolder.frame == null ? null : bitmapHolder.frame.copy(Bitmap.Config.ARGB_8888, false);
    }

    private final class BitmapHolder extends FakeSurfaceHolder {
        private ImageReader reader;
        private Bitmap drawing;
        private Bitmap frame;
        private int frames;

        @Override
        public Surface getSurface() {
            int w = realView.getWidth(), h = realView.getHeight();
            if (w <= 0 || h <= 0) return new Surface();
            if (reader == null || reader.getWidth() != w || reader.getHeight() != h) {
                reader = ImageReader.newInstance(w, h, PixelFormat.RGBA_8888, 2);
            }
            return reader.getSurface();
        }

        @Override
        public Canvas lockCanvas() {
            drawing = Bitmap.createBitmap(Math.max(1, realView.getWidth()), Math.max(1, realView.getHeight()),
                    Bitmap.Config.ARGB_8888);
            return new Canvas(drawing);
        }

        @Override
        public Canvas lockCanvas(Rect dirty) {
            return lockCanvas();
        }

        @Override
        public void unlockCanvasAndPost(Canvas canvas) {
            synchronized (BitmapSurfaceViewShadow.this) {
                frame = drawing;
                frames++;
            }
        }

        @Override
        public Rect getSurfaceFrame() {
            return new Rect(0, 0, realView.getWidth(), realView.getHeight());
        }
    }
}
