/*
 * Loads a fixed panel into panel 0 and then opens element settings dialogs the way the settings
 * button does. For a given tab and element index, open() sets that tab's static selection field,
 * raises dataPending, calls showSettingsDialog and takes Robolectric's latest dialog. Tests edit
 * the EditText and SeekBar views found by a depth-first walk, press OK, drain the main looper, and
 * compare the static settings tables with their earlier values. settings() joins the first entries
 * of those tables into one string, so any value OK changes shows up as a string difference. All
 * this state is static on BlueToothMainActivity, hence the wildcard static import.
 */
package com.ralvalor.arduinobluetooth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import static com.ralvalor.arduinobluetooth.BlueToothMainActivity.*;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;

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
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The editor's element settings dialogs: opened on the selected element, OK stores what they show. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = BitmapSurfaceViewShadow.class)
public class SettingsDialogsTest {
    /**
     * Compared with ScreensTest's panel, this one also adds 8-way and free pads, a buzzer and an
     * xy graph. It gives the switch a value in place of an empty field and the gauge non-empty
     * labels, so the dialogs have these values to keep.
     */
    static final String[] PANEL = {
        "clear_panel()", "set_grid_size(30,20)",
        "add_text(1,0,large,left,\"Temperature\",245,240,245,T)",
        "add_button(1,3,4,\"F\",\"f\")",
        "add_switch(5,3,1,\"ON\",\"OFF\",500,on)",
        "add_slider(1,7,1,0,100,50,\"S\",\"\\n\",0)",
        "add_8way_pad(12,3,\"1\",\"2\",\"3\",\"4\",\"5\",\"6\",\"7\",\"8\",\"C\",200,\"<\",\">\")",
        "add_free_pad(18,3,-50,50,1,0,\"P\",\"\")",
        "add_accelerometer(24,3,1,100,\"A\",\"\")",
        "add_led(1,12,2,L,255,0,0)",
        "add_buzzer(4,12,1,B,c,true,50)",
        "add_gauge(7,12,1,0,100,25,G,\"lo\",\"hi\",10,2)",
        "add_roll_graph(12,10,5,0,100,200,P,\"Time\",\"Value\",\"\",false,false,true,true,false,false,medium,none,2,\"Trace 1\",,,,\"Trace 2\",0,200,0)",
        "add_xy_graph(24,15,3,0,10,-5,5,50,X,\"x\",\"y\",\"\",false,true,false,true,true,true,true,false,false,thin,small,1,\"T1\",10,20,30)",
        "add_send_box(1,16,5,\"<\",\">\",\"hello\")",
        "add_monitor(18,15,5,M,sent)",
    };

    private ActivityController<BlueToothMainActivity> controller;
    private BlueToothMainActivity activity;

    @Before
    public void start() throws Exception {
        controller = Robolectric.buildActivity(BlueToothMainActivity.class).setup();
        activity = controller.get();
        AppStartTest.waitUntilLoaded(activity);
        // Lines go to panel 0, the panel settings() reads. loadingAllPanels is true only while
        // parsing and is cleared before the refresh.
        currentPanel = 0;
        loadingAllPanels = true;
        for (int i = 0; i < PANEL.length; i++) {
            currentLine = PANEL[i];
            assertEquals(PANEL[i], 0, KwlFileParser.processLine(i + 1));
        }
        loadingAllPanels = false;
        // Called once all lines are parsed, so the editor is refreshed with the loaded elements
        // before any dialog opens.
        refreshPanel();
    }

    @After
    public void stop() {
        refreshPanel();
        controller.pause().stop().destroy();
    }

    /** Selects an element in an editor tab and opens its dialog as the settings button does. */
    private AlertDialog open(int category, int element) {
        // The tab is set and refreshed before its selection field is written, so the refresh
        // happens before the element is chosen.
        menuCategory = category;
        refreshPanel();
        // Each of tabs 0 to 7 keeps its selection in its own static field. Tab 8 and every tab
        // above it share activeRow.
        switch (category) {
            case 0: selectedTextIndex = element; break;
            case 1: pendingIndex = element; break;
            case 2: pendingSwitchIndexLevel = element; break;
            case 3: selectedSliderIndex = element; break;
            case 4: selectedPadIndex = element; break;
            case 5: selectedAccelerometerIndex = element; break;
            case 6: selectedIndicatorIndex = element; break;
            case 7: pendingGraphIndex = element; break;
            default: activeRow = element; break;
        }
        // ok() asserts that dataPending is false afterwards, so a dialog whose OK handler never
        // runs fails the test.
        dataPending = true;
        activity.showSettingsDialog();
        // This is the dialog just opened only as long as showSettingsDialog created one; otherwise
        // the returned dialog belongs to an earlier call.
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    /** Presses the dialog's OK and lets its handler run. */
    private static void ok(AlertDialog dialog) {
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // idle() runs everything the OK handler posted to the main looper before the asserts read
        // the result.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(dataPending);
    }

    /** The views of one kind in the dialog, in the order they were added. */
    private static <T extends View> List<T> views(View root, Class<T> kind) {
        // The walk is depth-first pre-order: the root comes before its children, and children are
        // taken in index order. For example, a layout holding a label EditText and then a command
        // EditText yields [label, command].
        List<T> found = new ArrayList<>();
        if (kind.isInstance(root)) found.add(kind.cast(root));
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) found.addAll(views(group.getChildAt(i), kind));
        }
        return found;
    }

    /** What the element settings of panel 0's first elements hold (the tables the dialogs write). */
    private static String settings() {
        // Reads only these listed entries, each at second index 0. A change to any other entry
        // goes unnoticed. Arrays.asList(...).toString() joins the values as "[a, b, ...]".
        return Arrays.asList(textLabels[0][0], textCornerChars[0][0], textJustifications[0][0], textReds[0][0],
                textGreens[0][0], textBlues[0][0], buttonLabels[0][0], buttonCommands[0][0],
                switchLabels[0][0], switchCommands[0][0], switchRepeatEnabled[0][0], switchRepeatTimes[0][0],
                switchStates[0][0], sliderLabels[0][0], sliderCommands[0][0], sliderMins[0][0],
                sliderMaxes[0][0], sliderValues[0][0], sliderModes[0][0],
                padLabels[0][0], padDefaults[0][0], padValues[0][0], padRepeatEnabled[0][0],
                padRepeatTimes[0][0], padLabels[1][0], padStandardMode[1][0], padMinValues[1][0],
                padMaxValues[1][0], padRepeatEnabled[1][0], accelerometerLabels[0][0],
                accelerometerCommands[0][0], accelerometerIntervals[0][0],
                indicatorChars[0][0], indicatorValues[0][0], indicatorLevels[0][0], indicatorStyles[0][0],
                indicatorChars[1][0], indicatorStyles[1][0], indicatorLevels[1][0],
                indicatorChars[2][0], indicatorCommands[2][0], indicatorLabels[2][0], indicatorMinValues[2][0],
                indicatorMaxValues[2][0], indicatorValues[2][0], indicatorLevels[2][0], indicatorStyles[2][0],
                graphChars[0][0], graphXLabels[0][0], graphLeftLabels[0][0], graphRightLabels[0][0],
                graphDataPoints[0][0], graphYMins[0][0], graphYMaxes[0][0], graphAutoscaleY[0][0],
                graphLogY[0][0], graphGridY[0][0], graphLegend[0][0], graphLineSizes[0][0],
                graphMarkerSizes[0][0], graphTraceCounts[0][0], graphTraceLabels[0][0], graphTraceColors[0][0],
                graphChars[1][0], graphXMins[1][0], graphXMaxes[1][0], graphYMins[1][0], graphYMaxes[1][0],
                graphAutoscaleX[1][0], graphAutoscaleY[1][0], graphLogX[1][0], graphLogY[1][0], graphGridX[1][0],
                graphLegend[1][0], graphDataPoints[1][0], graphTraceCounts[1][0], graphTraceLabels[1][0],
                graphTraceColors[1][0],
                boxCommands[0][0], boxDefaults[0][0], boxLabels[0][0], boxLabels[1][0], boxModes[1][0]).toString();
    }

    @Test
    public void theButtonDialogSetsWhatTheButtonSends() {
        // Tab 1 element 0 is the only button. Its fields come back label first, then command,
        // matching "F" and "f" from the add_button line.
        AlertDialog dialog = open(1, 0);
        List<EditText> fields = views(dialog.getWindow().getDecorView(), EditText.class);
        assertEquals("F", fields.get(0).getText().toString());
        assertEquals("f", fields.get(1).getText().toString());
        fields.get(0).setText("GO");
        fields.get(1).setText("STOP");
        ok(dialog);
        assertEquals("GO", buttonLabels[0][0]);
        assertEquals("STOP", buttonCommands[0][0]);
    }

    @Test
    public void okWithoutChangesKeepsEverySetting() {
        String before = settings();
        // Each pair is {tab, element}, and every pair is checked against the same baseline. A
        // dialog that stores back even one value differently from how it showed it fails at its
        // own pair, and the pair is named in the message.
        int[][] elements = {{0, 0}, {1, 0}, {2, 0}, {3, 0}, {4, 0}, {4, 1}, {5, 0}, {6, 0}, {6, 1}, {6, 2}, {7, 0}, {7, 1}, {8, 0}, {8, 1}};
        for (int[] element : elements) {
            ok(open(element[0], element[1]));
            assertEquals("tab " + element[0] + " element " + element[1], before, settings());
        }
    }

    @Test
    public void eachTraceColourBarColoursItsOwnTrace() {
        // Each comma-separated part is one trace's colour. The regex expects each part to contain
        // G, then digits, then B.
        String[] before = graphTraceColors[0][0].split(",");
        AlertDialog dialog = open(7, 0);
        // the bars are red, green, blue of trace 0, then of trace 1, ...; each trace's green bar
        // gets a value of its own
        List<SeekBar> bars = views(dialog.getWindow().getDecorView(), SeekBar.class);
        // Green bars sit at 3 * trace + 1, so eight traces need at least 23 bars. Progress values
        // 7 to 14 are all distinct, so a bar wired to the wrong trace shows up. For example, trace
        // 2 gets 9, and a part containing G20B is expected to read G9B.
        for (int trace = 0; trace < 8; trace++) bars.get(3 * trace + 1).setProgress(7 + trace);
        ok(dialog);
        String[] after = graphTraceColors[0][0].split(",");
        for (int trace = 0; trace < 8; trace++) {
            // Only the green number may change; red, blue and any other text in each part must
            // stay as they were.
            assertEquals("trace " + trace, before[trace].replaceAll("G\\d+B", "G" + (7 + trace) + "B"), after[trace]);
        }
    }
}
