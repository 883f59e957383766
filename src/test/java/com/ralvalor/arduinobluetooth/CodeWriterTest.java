/*
 * Checks the editor's code dialog against a sample panel that setup parses into panel 0, with
 * every element kind and with strings holding quotes, commas and escapes. The *.kwl output is
 * copied, then parsed back into panel 1. Every editable element table is then compared between the
 * two panels, found by reflection over the activity's public static fields. The sketch output is
 * checked for its print and delay layout. Teardown resets the static panel flags, because the
 * tables and flags are shared by every test and activity.
 */
package com.ralvalor.arduinobluetooth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import app.listeners.MenuItemClickListener;

import com.ralvalor.arduinobluetooth.host.BitmapSurfaceViewShadow;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The editor's code dialog writes the current panel as *.kwl text or as a sketch. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = BitmapSurfaceViewShadow.class)
public class CodeWriterTest {
    /** The sample panel, with every kind of element and strings holding quotes, commas and a line break. */
    static final String[] PANEL = {
        "*.kwl", "clear_panel()", "set_grid_size(30,20)",
        "set_panel_notes(\"Demo, \\\"one\\\"\",\"Button sends F/f\",\"\",\"line\\nbreak\")",
        "add_text(1,0,large,left,\"Temperature\",245,240,245,T)",
        "add_text_box(12,0,4,right,\"a \\\"quoted\\\", text\",,,,V)",
        "add_button(1,3,4,\"F, \\\"go\\\"\",\"f\")",
        "add_switch(5,3,1,\"ON\",\"OFF\",500,on)",
        "add_slider(1,7,1,0,100,50,\"S\",\"\\n\",1)",
        "add_4way_pad(12,3,\"U\",\"R\",\"D\",\"L\",\"C\",200,\"\",\"\")",
        "add_8way_pad(24,8,\"1\",\"2\",\"3\",\"4\",\"5\",\"6\",\"7\",\"8\",\"0\",,\"p\",\"q\")",
        "add_free_pad(30,14,-10,10,1,,\"X\",\"\")",
        "add_touch_pad(30,20,3,0,255,0,100,\"Q\",\";\")",
        "add_accelerometer(24,3,1,100,\"A\",\"\")",
        "add_accelerometer(28,3,6,,\"R\",\"\")",
        "add_led(1,12,2,L,255,0,0)",
        "add_buzzer(4,12,1,B,c,true,50.5)",
        "add_gauge(7,12,3,-5,100,25,G,\"deg\",\"C\",10,2)",
        "add_roll_graph(12,10,5,0,100,200,P,\"Time\",\"Value\",\"\",false,false,true,true,false,false,medium,none,2,\"Trace 1\",,,,\"Trace 2\",0,200,0)",
        "add_xy_graph(1,20,4,-1.5,1.5,0,2.25,50,\",\",\"x\",\"y\",\"\",true,false,false,true,true,false,true,false,true,1,3,1,\"a\",1,2,3)",
        "add_send_box(1,16,5,\"<\",\">\",\"hello\")",
        "add_monitor(18,10,5,M,received)",
    };
    /** Tables that only a running panel fills. */
    static final List<String> RUNTIME = Arrays.asList("buttonPressed", "switchLastSendTimes", "sliderActive", "sliderRepeat", "sliderRepeatInterval", "sliderLastSent",
            "padCurrentValues", "padPreviousValues", "padTouched", "padLastSendTimes", "accelerometerLastSendTimes",
            "boxLines", "boxLineTypes");
    /**
     * Table name prefixes: each kind has a kind + "Counts" array indexed by panel. Every other
     * public two-dimensional array starting with the same prefix is compared row by row.
     */
    static final String[] KINDS = {"text", "button", "switch", "slider", "pad", "accelerometer", "indicator", "graph", "box"};

    private ActivityController<BlueToothMainActivity> controller;
    private BlueToothMainActivity activity;

    @Before
    public void start() throws Exception {
        // setup() takes the activity through create, start and resume. waitUntilLoaded then blocks
        // until its resources are ready, so the parser and dialogs find what they need.
        controller = Robolectric.buildActivity(BlueToothMainActivity.class).setup();
        activity = controller.get();
        AppStartTest.waitUntilLoaded(activity);
        // The parse helper writes into currentPanel, so that and the other static flags must be
        // set before the sample lines are fed in.
        BlueToothMainActivity.currentScreen = 0;
        BlueToothMainActivity.loadingAllPanels = true;
        BlueToothMainActivity.currentPanel = 0;
        // Each sample line must parse with result 0. The line itself is the failure message, so a
        // rejected line names itself.
        for (int i = 0; i < PANEL.length; i++) assertEquals(PANEL[i], 0, parse(PANEL[i]));
    }

    @After
    public void stop() {
        BlueToothMainActivity.currentPanel = 0;
        BlueToothMainActivity.loadingAllPanels = false;
        // The activity is taken down in lifecycle order after the static flags are restored.
        controller.pause().stop().destroy();
    }

    private static int parse(String line) {
        // processLine reads its input from the static currentLine rather than from an argument;
        // the argument is only the line number it is given.
        BlueToothMainActivity.currentLine = line;
        return KwlFileParser.processLine(1);
    }

    /** Opens the code dialog as the editor's "Code" tab does. */
    private AlertDialog openCodeDialog() {
        // Runs the same listener and item position as the editor's "Code" entry. The dialog is
        // posted, so the main looper is idled before the latest dialog is taken.
        new MenuItemClickListener(activity, 2).onItemClick(null, null, 14, 14);
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static String generate(AlertDialog dialog) {
        // The generate button fills textViewCode, and the result is read back from that view.
        dialog.findViewById(R.id.buttonGenerateCode).performClick();
        return ((TextView) dialog.findViewById(R.id.textViewCode)).getText().toString();
    }

    @Test
    public void panelTextRebuildsTheSamePanel() throws Exception {
        // radioButton1 selects the *.kwl text form; the sketch test below switches to
        // radioButton2.
        AlertDialog dialog = openCodeDialog();
        ((RadioButton) dialog.findViewById(R.id.radioButton1)).setChecked(true);
        String code = generate(dialog);
        // Copy must put exactly the generated text on the clipboard, character for character.
        dialog.findViewById(R.id.buttonCopy).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(code, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // The limit -1 keeps trailing empty strings. So the last element is "*" only when the text
        // ends without a newline after the end marker.
        String[] lines = code.split("\n", -1);
        assertEquals("*.kwl", lines[0]);
        assertEquals("*", lines[lines.length - 1]);
        // The text is replayed into panel 1 only up to run(). Lines from run() on are not parsed,
        // so only the panel-building lines are compared.
        BlueToothMainActivity.currentPanel = 1;
        for (int i = 0; i < lines.length && !lines[i].equals("run()"); i++) assertEquals(lines[i], 0, parse(lines[i]));

        // The panel note tables are indexed by panel. String.valueOf lets int and String tables
        // compare alike, and turns a null into "null" instead of throwing.
        for (String notes : new String[]{"panelTitles", "panelLine1", "panelLine2", "panelLine3", "panelGridWidths", "panelGridHeights"}) {
            Object table = BlueToothMainActivity.class.getField(notes).get(null);
            assertEquals(notes, String.valueOf(Array.get(table, 0)), String.valueOf(Array.get(table, 1)));
        }
        for (String kind : KINDS) {
            int[] counts = (int[]) BlueToothMainActivity.class.getField(kind + "Counts").get(null);
            // Each kind must really be in the sample panel, or the row comparison below would
            // check nothing for it.
            assertTrue(kind, counts[0] > 0);
            assertEquals(kind, counts[0], counts[1]);
            for (Field field : BlueToothMainActivity.class.getFields()) {
                // Only two-dimensional arrays are element tables. The RUNTIME tables are skipped
                // because parsing never sets them, so their values say nothing about the round
                // trip.
                if (!field.getName().startsWith(kind) || !field.getType().isArray() || !field.getType().getComponentType().isArray()
                        || RUNTIME.contains(field.getName())) continue;
                Object table = field.get(null);
                for (int i = 0; i < counts[0]; i++) {
                    // Tables are laid out [element][panel]: the row is one element, and its
                    // entries 0 and 1 are the original and the rebuilt panel.
                    Object row = Array.get(table, i);
                    assertEquals(field.getName() + "[" + i + "]", String.valueOf(Array.get(row, 0)), String.valueOf(Array.get(row, 1)));
                }
            }
        }
    }

    @Test
    public void sketchPrintsEachLineInPacketsWithADelayBetween() {
        // The *.kwl text is generated first so its lines can be compared with what the sketch
        // sends. This split drops a trailing empty string.
        AlertDialog dialog = openCodeDialog();
        ((RadioButton) dialog.findViewById(R.id.radioButton1)).setChecked(true);
        String[] lines = generate(dialog).split("\n");

        ((RadioButton) dialog.findViewById(R.id.radioButton2)).setChecked(true);
        ((CheckBox) dialog.findViewById(R.id.checkBoxLimit)).setChecked(true);
        ((EditText) dialog.findViewById(R.id.editText1)).setText("7");
        ((CheckBox) dialog.findViewById(R.id.checkBoxDelay)).setChecked(true);
        ((EditText) dialog.findViewById(R.id.editText2)).setText("2000");
        ((Spinner) dialog.findViewById(R.id.spinner)).setSelection(4);
        ((CheckBox) dialog.findViewById(R.id.checkBoxBuild)).setChecked(true);
        ((CheckBox) dialog.findViewById(R.id.checkBoxComTemplate)).setChecked(false);
        // With these options set, each print is limited to 7 characters and the pattern below
        // expects a delay(2); after each one.
        String sketch = generate(dialog);

        // every print sends at most 7 characters and is followed by the delay; the pieces up to a
        // println make up one line of the *.kwl text
        Matcher print = Pattern.compile("softSerial\\.(print|println)\\(\"((?:[^\"\\\\]|\\\\.)*)\"\\);\ndelay\\(2\\);\n").matcher(sketch);
        List<String> sent = new ArrayList<>();
        StringBuilder current = new StringBuilder();
        int prints = 0;
        while (print.find()) {
            // Each backslash pair becomes the escaped character, so the 7-character limit is
            // checked on the characters sent. For example, the source \"go\" becomes "go", which
            // is 4 characters.
            String piece = print.group(2).replaceAll("\\\\(.)", "$1");
            assertTrue(piece, piece.length() <= 7);
            current.append(piece);
            prints++;
            // A println ends one *.kwl line: the pieces gathered since the last println are joined
            // and stored as that line.
            if (print.group(1).equals("println")) {
                sent.add(current.toString());
                current.setLength(0);
            }
        }
        // The sent lines must equal the text lines in order, so no line is lost, merged, split or
        // reordered by the packet splitting.
        assertEquals(Arrays.asList(lines), sent);
        // There must be exactly as many delay(2); calls in the sketch as matched prints, so no
        // delay stands apart from a print.
        assertEquals(prints, sketch.split("delay\\(2\\);").length - 1);
        assertTrue(sketch.contains("SoftwareSerial softSerial(8, 9);"));
    }
}
