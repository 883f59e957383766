/*
 * Robolectric tests that start BlueToothMainActivity with native graphics, with a surface-view
 * shadow that keeps the frames drawn. The first test waits for the loader thread and copies the
 * last frame. It paints the ad banner onto the copy, writes it out as a PNG, then checks that the
 * home screen is showing and that a thumbnail is drawn there. The second test resets the static
 * consent and ad flags before setup. It then checks that idling the main looper resolves consent
 * and attaches a banner to the root layout.
 */
package com.ralvalor.arduinobluetooth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.ralvalor.arduinobluetooth.host.BitmapSurfaceViewShadow;

import adsclient.BannerAdView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/** Starts the app as README's start command does and saves the home screen as target/screen.png. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = BitmapSurfaceViewShadow.class)
public class AppStartTest {
    private ActivityController<BlueToothMainActivity> controller;

    @After
    public void stop() {
        // Whichever test built a controller, its activity is taken through pause, stop and
        // destroy; the null check covers a test that failed before setup returned.
        if (controller != null) controller.pause().stop().destroy();
    }

    /** Waits in real time, idling the main looper, until the loader thread has loaded the resources. */
    static void waitUntilLoaded(BlueToothMainActivity activity) throws InterruptedException {
        // The 20-second limit stops the loop from hanging forever; if loading never ends, the
        // assertion below fails instead.
        long end = System.currentTimeMillis() + 20000;
        while (!activity.resourcesLoaded && System.currentTimeMillis() < end) {
            // The main looper is paused under Robolectric, so each pass advances it 100 ms to run
            // posted work, then sleeps 50 ms of real time for the loader thread.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        assertTrue("resources loaded", activity.resourcesLoaded);
    }

    @Test
    public void loadingScreenGivesWayToHomeScreen() throws Exception {
        controller = Robolectric.buildActivity(BlueToothMainActivity.class).setup();
        BlueToothMainActivity activity = controller.get();
        BitmapSurfaceViewShadow surface = Shadow.extract(activity.panelView);
        waitUntilLoaded(activity);
        assertEquals(102, activity.loadProgress);
        Thread.sleep(300);
        // A mutable copy is needed because a Canvas can only draw on a mutable bitmap; the banner
        // is then drawn onto the copy, not onto the shadow's frame.
        Bitmap frame = surface.getFrame().copy(Bitmap.Config.ARGB_8888, true);
        // the views over the surface (the ad banner, once the consent check let ads start)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        View ad = BlueToothMainActivity.adView;
        if (ad != null && ad.getParent() != null) {
            Canvas canvas = new Canvas(frame);
            // Shifting the canvas to the banner's left and top draws it where the layout placed it
            // over the surface.
            canvas.translate(ad.getLeft(), ad.getTop());
            ad.draw(canvas);
        }
        File out = new File("target/screen.png");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            frame.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        assertEquals(0, BlueToothMainActivity.currentScreen);
        // the first panel's thumbnail stands out from the screen's background
        int background = frame.getPixel(1, (int) BlueToothMainActivity.scrollBarY - 2);
        int thumbnail = frame.getPixel((int) (BlueToothMainActivity.thumbGap + BlueToothMainActivity.thumbWidth / 2),
                (int) (BlueToothMainActivity.thumbRowY1 + BlueToothMainActivity.thumbHeight / 2));
        assertNotEquals(background, thumbnail);
    }

    @Test
    public void consentCheckEndsAndTheAdShowsOnTheHomeScreen() {
        BlueToothMainActivity.firstConsentCheck = true;
        BlueToothMainActivity.consentResolved = false;
        BlueToothMainActivity.adsConfigured = false;
        controller = Robolectric.buildActivity(BlueToothMainActivity.class).setup();
        // Right after setup the ads are not yet configured, so they must wait for the consent
        // check that idling the looper lets finish.
        assertFalse(BlueToothMainActivity.adsConfigured);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertTrue(BlueToothMainActivity.consentResolved);
        assertTrue(BlueToothMainActivity.adsConfigured);
        assertTrue(BlueToothMainActivity.adVisible);
        assertSame(BlueToothMainActivity.rootLayout, BlueToothMainActivity.adView.getParent());
        assertTrue(BlueToothMainActivity.adView instanceof BannerAdView);
    }
}
