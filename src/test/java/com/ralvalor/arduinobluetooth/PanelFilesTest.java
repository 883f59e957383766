/*
 * Checks panels loaded and saved through the home menu's dialogs. Panels are saved to a file and
 * loaded back, loaded from a web link served by a local HttpServer, and loaded from pasted text.
 * Each test fills panels directly with parse, then opens a dialog, fills it in and clicks it. It
 * then waits on the saveCount or exporting flag, which a worker thread changes while the main
 * looper runs what it posts. Results are read from the static panel tables and from
 * ScreenHelper.statusText, where a text starting with "*.kwl Error" counts as a parse error.
 */
package com.ralvalor.arduinobluetooth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipData;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import app.listeners.ScreenHelper;

import com.ralvalor.arduinobluetooth.host.BitmapSurfaceViewShadow;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

/** Panels saved to and loaded from a *.kwl file, a web link and pasted text, through the home menu's dialogs. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = BitmapSurfaceViewShadow.class)
public class PanelFilesTest {
    private ActivityController<BlueToothMainActivity> controller;
    private BlueToothMainActivity activity;
    private HttpServer server;

    @Before
    public void start() {
        // Setup marks external storage as mounted and clears the static recent-link list and
        // status text before the activity starts, so startup and the assertions see a known state.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        BlueToothMainActivity.currentScreen = 0;
        BlueToothMainActivity.currentPanel = 0;
        BlueToothMainActivity.exportKeepConnection = false;
        BlueToothMainActivity.recentCount = 0;
        Arrays.fill(BlueToothMainActivity.recentLinks, "");
        ScreenHelper.statusText = "";
        controller = Robolectric.buildActivity(BlueToothMainActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void stop() throws Exception {
        // The server is stopped only in tests that started one.
        if (server != null) server.stop(0);
        controller.pause().stop().destroy();
        // the file worker sees its running flag cleared within 100 ms and ends
        Thread.sleep(250);
    }

    @Test
    public void savedPanelsComeBackFromTheirFile() throws Exception {
        // Panel 0 gets notes, a text and a button; panel 4 gets a different button, so the reload
        // shows whether panels keep their own index.
        parse(0, "set_grid_size(30,20)", "set_panel_notes(\"Demo\",\"a\",\"b\",\"c\")",
                "add_text(1,0,large,left,\"Temperature\",245,240,245,T)", "add_button(1,3,4,\"F\",\"f\")");
        parse(4, "add_button(2,2,5,\"G\",\"g\")");
        // The count is taken before saving, and the wait ends once the file worker has raised it.
        int saves = BlueToothMainActivity.saveCount;
        activity.showSavePanelsDialog();
        AlertDialog save = latestDialog();
        find(save, EditText.class).setText("mypanels");
        click(save, AlertDialog.BUTTON_POSITIVE);
        waitFor(() -> BlueToothMainActivity.saveCount > saves);
        File file = new File(BlueToothMainActivity.storageDir, "mypanels.kwl");
        String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        // Panel numbers in the file run from 1 up to 20 in the select_panel lines.
        assertTrue(text, text.startsWith("*.kwl\n") && text.contains("select_panel(1)\n") && text.contains("select_panel(20)\n"));

        // Every panel is cleared, so any value found afterwards must have come from the file.
        for (int panel = 0; panel < BlueToothMainActivity.PANELS; panel++) BlueToothMainActivity.clearPanelData(panel);
        activity.showLoadPanelsDialog();
        AlertDialog load = latestDialog();
        ListView files = find(load, ListView.class);
        // Selects the saved file by its position in the list before OK is pressed.
        files.performItemClick(null, position(files, "mypanels.kwl"), 0);
        click(load, AlertDialog.BUTTON_POSITIVE);
        click(latestDialog(), AlertDialog.BUTTON_POSITIVE);   // all panels will be overwritten: OK
        waitFor(() -> !BlueToothMainActivity.exporting);
        assertEquals("", errors());
        assertEquals(1, BlueToothMainActivity.textCounts[0]);
        assertEquals("Temperature", BlueToothMainActivity.textLabels[0][0]);
        assertEquals(1, BlueToothMainActivity.buttonCounts[0]);
        assertEquals(30, BlueToothMainActivity.panelGridWidths[0]);
        assertEquals("Demo", BlueToothMainActivity.panelTitles[0]);
        assertEquals(1, BlueToothMainActivity.buttonCounts[4]);
        // The table is [element][panel]: element 0 of panel 4 must have its own command back.
        assertEquals("g", BlueToothMainActivity.buttonCommands[0][4]);
    }

    @Test
    public void aPanelLoadsFromAWebLinkPastedIntoTheDialog() throws Exception {
        // the code dialog's text: header, panel, run() and the end marker
        String url = serve("*.kwl\nclear_panel()\nset_grid_size(20,12)\nadd_button(1,1,4,\"W\",\"w\")\nrun()\n*\n");
        // Panel 5 is filled and panel 2 made current. A link must overwrite only panel 2 and leave
        // panel 5 as it was.
        parse(5, "add_button(2,2,5,\"G\",\"g\")");
        BlueToothMainActivity.currentPanel = 2;
        // The dialog's Paste button takes the link from the clipboard.
        activity.clipboard.setPrimaryClip(ClipData.newPlainText("link", url));
        activity.showWebLinkDialog();
        AlertDialog web = latestDialog();
        find(web, Button.class).performClick();   // Paste
        click(web, AlertDialog.BUTTON_POSITIVE);
        click(latestDialog(), AlertDialog.BUTTON_POSITIVE);   // the current panel will be overwritten: OK
        waitFor(() -> !BlueToothMainActivity.exporting);
        assertEquals("", errors());
        assertEquals(1, BlueToothMainActivity.buttonCounts[2]);
        assertEquals("w", BlueToothMainActivity.buttonCommands[0][2]);
        assertEquals(20, BlueToothMainActivity.panelGridWidths[2]);
        assertEquals(1, BlueToothMainActivity.buttonCounts[5]);
        // A successful load adds the link to the recent list as its first entry.
        assertEquals(1, BlueToothMainActivity.recentCount);
        assertEquals(url, BlueToothMainActivity.recentLinks[0]);
    }

    @Test
    public void aLinkLoadsOnlyIntoTheCurrentPanel() throws Exception {
        // select_panel(4) would address index 3. A link may only load the current panel, so the
        // status must report the refusal and index 3 must stay empty.
        String url = serve("*.kwl\nclear_panel()\nadd_button(1,1,4,\"A\",\"a\")\nselect_panel(4)\nadd_button(1,1,4,\"B\",\"b\")\n");
        activity.showWebLinkDialog();
        AlertDialog web = latestDialog();
        find(web, EditText.class).setText(url);
        click(web, AlertDialog.BUTTON_POSITIVE);
        click(latestDialog(), AlertDialog.BUTTON_POSITIVE);
        waitFor(() -> !BlueToothMainActivity.exporting);
        assertTrue(ScreenHelper.statusText, ScreenHelper.statusText.contains("Cannot use select_panel()"));
        assertEquals(1, BlueToothMainActivity.buttonCounts[0]);
        assertEquals(0, BlueToothMainActivity.buttonCounts[3]);
    }

    @Test
    public void pastedTextLoadsThePanels() throws Exception {
        // CRLF line endings are accepted, and select_panel(7) loads into panel index 6.
        activity.clipboard.setPrimaryClip(ClipData.newPlainText("kwl",
                "*.kwl\r\nselect_panel(7)\r\nclear_panel()\r\nadd_button(1,1,4,\"P\",\"p\")\r\n"));
        activity.showLoadPanelsDialog();
        click(latestDialog(), AlertDialog.BUTTON_NEUTRAL);   // Paste Text
        AlertDialog pasted = latestDialog();
        find(pasted, Button.class).performClick();   // Paste
        click(pasted, AlertDialog.BUTTON_POSITIVE);
        click(latestDialog(), AlertDialog.BUTTON_POSITIVE);
        waitFor(() -> !BlueToothMainActivity.exporting);
        assertEquals("", errors());
        assertEquals(1, BlueToothMainActivity.buttonCounts[6]);
        assertEquals("p", BlueToothMainActivity.buttonCommands[0][6]);
    }

    /** Parses *.kwl lines into a panel as a file of all panels would. */
    private static void parse(int panel, String... lines) {
        // loadingAllPanels is set while the lines are parsed and cleared afterwards, so later
        // dialog loads start with it unset.
        BlueToothMainActivity.currentPanel = panel;
        BlueToothMainActivity.loadingAllPanels = true;
        for (String line : lines) {
            BlueToothMainActivity.currentLine = line;
            assertEquals(line, 0, KwlFileParser.processLine(1));
        }
        BlueToothMainActivity.loadingAllPanels = false;
    }

    /** Serves the text at a local web link and returns the link. */
    private String serve(String text) throws Exception {
        // Port 0 makes the system pick a free port on the loopback address, and the returned link
        // carries that port.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/panel.kwl", exchange -> {
            byte[] body = text.getBytes(StandardCharsets.UTF_8);
            // The exact body length is sent as a fixed-length response, and the body stream is
            // closed to finish the exchange.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/panel.kwl";
    }

    private static String errors() {
        return ScreenHelper.statusText.startsWith("*.kwl Error") ? ScreenHelper.statusText : "";
    }

    private static AlertDialog latestDialog() {
        // The looper is idled first, so a dialog posted by the last click is the one returned.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Fails the test if the list has no such entry, instead of clicking a wrong position.
     */
    private static int position(ListView list, String item) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (item.equals(list.getAdapter().getItem(i))) return i;
        }
        throw new AssertionError(item + " not listed");
    }

    /** The first view of the type in the dialog's own layout. */
    private static <T extends View> T find(AlertDialog dialog, Class<T> type) {
        // Searches only android.R.id.custom, the frame holding the dialog's own view, so the
        // dialog's standard buttons are never returned.
        T view = find(dialog.findViewById(android.R.id.custom), type);
        if (view == null) throw new AssertionError("no " + type.getSimpleName());
        return view;
    }

    /**
     * A depth-first search in child order that returns the first view of the type, or null.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Waits in real time for the worker thread while the main looper runs what it posts. */
    private static void waitFor(BooleanSupplier done) throws Exception {
        // Waits up to 15 s of real time. Each round advances the main looper clock by 100 ms and
        // sleeps 20 ms, and the test fails on timeout.
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        assertTrue("timed out", done.getAsBoolean());
    }
}
