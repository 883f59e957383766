/*
 * Walks the library screen and the help web view. It shows the library, pages forward with the
 * header's arrow, and crawls every in-app help link breadth-first from the guide's start. Each
 * library page's embedded panel must parse. It also follows a link no app can open, then leaves
 * through the back button. Page links are found by reading the loaded pages from the app's assets.
 * helpWebView, rootLayout, currentScreen and the current panel are shared static state that
 * teardown resets.
 */
package com.ralvalor.arduinobluetooth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.MotionEvent;

import com.ralvalor.arduinobluetooth.host.BitmapSurfaceViewShadow;

import app.webview.AdWebViewClient;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The library screen, the help pages' links and the library panels. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = BitmapSurfaceViewShadow.class)
public class HelpPagesTest {
    /**
     * Loaded URLs must start with this prefix; stripping it gives the path passed to the asset
     * manager.
     */
    private static final String ASSETS = "file:///android_asset/";
    private ActivityController<BlueToothMainActivity> controller;

    @After
    public void stop() {
        BlueToothMainActivity.currentScreen = 0;
        BlueToothMainActivity.clearPanelData(BlueToothMainActivity.currentPanel);
        if (controller != null) controller.pause().stop().destroy();
    }

    private String asset(BlueToothMainActivity activity, String url) throws Exception {
        assertTrue(url, url.startsWith(ASSETS));
        // Reads the page as UTF-8 so the link pattern and the panel text can be searched in it.
        try (InputStream in = activity.getAssets().open(url.substring(ASSETS.length()))) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toString(StandardCharsets.UTF_8.name());
        }
    }

    /**
     * Only a down event is built, and touchLibrary is checked to return true for it.
     */
    private static MotionEvent down(float x, float y) {
        return MotionEvent.obtain(0L, 0L, MotionEvent.ACTION_DOWN, x, y, 0);
    }

    @Test
    public void libraryPagesAndHelpLinks() throws Exception {
        controller = Robolectric.buildActivity(BlueToothMainActivity.class).setup();
        BlueToothMainActivity activity = controller.get();
        AppStartTest.waitUntilLoaded(activity);

        // the home screen's library banner: page 1 under the header, the pager's right arrow turns to page 2
        activity.showLibrary();
        assertEquals(4, BlueToothMainActivity.currentScreen);
        assertSame(BlueToothMainActivity.rootLayout, BlueToothMainActivity.helpWebView.getParent());
        assertEquals(ASSETS + "library1/library1.html", shadowOf(BlueToothMainActivity.helpWebView).getLastLoadedUrl());
        // The page counter is drawn centred on pagerCenter. A tap 2 px past its right end hits the
        // right arrow, and half of headerLineY keeps the tap inside the header.
        float counter = BlueToothMainActivity.pagePaint.measureText("  1 of 11  ");
        assertTrue(activity.touchLibrary(down(activity.pagerCenter + 0.5f * counter + 2.0f, activity.headerLineY * 0.5f)));
        // The page index counts from 0, so index 1 is library2.
        assertEquals(1, activity.libraryPageIndex);
        assertEquals(ASSETS + "library2/library2.html", shadowOf(BlueToothMainActivity.helpWebView).getLastLoadedUrl());

        // every ralvalor23: link, followed from the guide's start through the help client, loads a
        // page that exists; each library page's *.kwl panel parses without an error
        AdWebViewClient client = new AdWebViewClient(2, activity);
        // true means the client handled the link itself. The nav id loads the guide's navigation
        // page and sets helpPage to 1.
        assertTrue(client.shouldOverrideUrlLoading(BlueToothMainActivity.helpWebView, "ralvalor23:ug_nav"));
        assertEquals(ASSETS + "userguide/nav.html", shadowOf(BlueToothMainActivity.helpWebView).getLastLoadedUrl());
        assertEquals(1, BlueToothMainActivity.helpPage);
        Pattern link = Pattern.compile("href=\"ralvalor23:([^\"]+)\"");
        Set<String> seen = new HashSet<>();
        ArrayDeque<String> ids = new ArrayDeque<>();
        ids.add("ug_start");
        // Ids are queued every time they are found, but seen is keyed by the loaded URL. So each
        // page is read and searched once, even when several ids lead to it.
        while (!ids.isEmpty()) {
            String id = ids.poll();
            assertTrue(client.shouldOverrideUrlLoading(BlueToothMainActivity.helpWebView, "ralvalor23:" + id));
            String url = shadowOf(BlueToothMainActivity.helpWebView).getLastLoadedUrl();
            if (!seen.add(url)) continue;
            String page = asset(activity, url);
            Matcher m = link.matcher(page);
            while (m.find()) ids.add(m.group(1));
            // Loading a library page sets helpPage to 2.
            if (url.contains("/library")) {
                assertEquals(2, BlueToothMainActivity.helpPage);
                // The panel is the text between the first <pre> and </pre>. &amp; is decoded last,
                // so an escaped "&amp;lt;" ends as "&lt;" rather than "<".
                String kwl = page.substring(page.indexOf("<pre>") + 5, page.indexOf("</pre>")).trim()
                        .replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&");
                String[] lines = kwl.split("\n");
                for (int i = 0; i < lines.length; i++) {
                    BlueToothMainActivity.currentLine = lines[i];
                    // Each line gets its 1-based number, and the failure message names the page
                    // and the line.
                    assertEquals(url + ": " + lines[i], 0, KwlFileParser.processLine(i + 1));
                }
            }
        }
        // The crawl must reach exactly 23 distinct pages.
        assertEquals(23, seen.size());

        // a link that no app on the device opens is passed over, and the help stays up
        shadowOf(activity.getApplication()).checkActivities(true);
        assertTrue(client.shouldOverrideUrlLoading(BlueToothMainActivity.helpWebView, "mailto:someone@example.com"));

        // the back button returns to the home screen and takes the web view away
        assertTrue(activity.touchLibrary(down(activity.backButtonX + 2.0f, activity.backButtonY + 2.0f)));
        assertEquals(0, BlueToothMainActivity.currentScreen);
        assertNull(BlueToothMainActivity.helpWebView.getParent());
    }
}
