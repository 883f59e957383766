/*
 * Small parser cases run on panel 0, which setup clears and sets to 30 by 20 before each test.
 * Each case parses lines and reads the static tables, which are indexed [element][panel].
 */
package com.ralvalor.arduinobluetooth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Rules of the *.kwl parser that panels from a file or from the device rest on. */
@RunWith(RobolectricTestRunner.class)
public class KwlFileParserTest {

    private static int parse(String line) {
        BlueToothMainActivity.currentLine = line;
        return KwlFileParser.processLine(1);
    }

    @Before
    public void emptyPanel() {
        BlueToothMainActivity.currentScreen = 0;
        BlueToothMainActivity.currentPanel = 0;
        BlueToothMainActivity.loadingAllPanels = true;
        assertEquals(0, parse("clear_panel()"));
        assertEquals(0, parse("set_grid_size(30,20)"));
    }

    @Test
    public void aPadWithoutRepeatLeavesTheSwitchWithTheSameIndexAlone() {
        // The switch and the pad both get index 0 in their own tables. The pad's repeat of 0 is
        // stored as 100, and the switch keeps its 500.
        assertEquals(0, parse("add_switch(5,3,1,\"ON\",\"OFF\",500,off)"));
        assertEquals(0, parse("add_4way_pad(12,3,\"U\",\"R\",\"D\",\"L\",\"C\",0,\"\",\"\")"));
        assertEquals(500, BlueToothMainActivity.switchRepeatTimes[0][0]);
        assertEquals(100, BlueToothMainActivity.padRepeatTimes[0][0]);
    }

    @Test
    public void aTraceGivenOnlyItsLabelGetsTheDefaultColour() {
        // One trace is given only its label, with its colour fields left out. Its stored colour
        // string must start with the default "R42G97B222,".
        assertEquals(0, parse("add_roll_graph(12,10,5,0,100,200,P,\"Time\",\"Value\",\"\",false,false,true,true,false,false,medium,none,1,\"Trace 1\")"));
        assertTrue(BlueToothMainActivity.graphTraceColors[0][0].startsWith("R42G97B222,"));
    }

    @Test
    public void onlyMonitorsReceiveText() {
        // The monitor, element 0, stores mode "both" as 1, while the send box, element 1 in the
        // same table, gets 0.
        assertEquals(0, parse("add_monitor(18,10,5,M,both)"));
        assertEquals(0, parse("add_send_box(1,16,5,\"<\",\">\",\"hello\")"));
        assertEquals(1, BlueToothMainActivity.boxModes[0][0]);
        assertEquals(0, BlueToothMainActivity.boxModes[1][0]);
    }
}
