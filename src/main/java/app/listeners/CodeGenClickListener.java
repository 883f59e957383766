/*
 * Copies the code-generation widgets' state into static settings on BlueToothMainActivity, then
 * builds one of two texts for the current panel: a plain panel description, or an Arduino sketch
 * whose setup() can print that description over serial. onClick reads every widget first. The
 * packet size and delay fields are parsed with fallbacks and a toast on bad input. It then
 * branches on outputMode and accumulates the result in the shared statusText, which it finally
 * shows in outputView. ArduinoSketchWriter's statics are reset or assigned here before its helpers
 * run, so each click fixes their values for the text it produces.
 */
package app.listeners;

import static com.ralvalor.arduinobluetooth.BlueToothMainActivity.boxCounts;
import static com.ralvalor.arduinobluetooth.BlueToothMainActivity.switchCounts;
import static com.ralvalor.arduinobluetooth.BlueToothMainActivity.textCounts;
import static com.ralvalor.arduinobluetooth.BlueToothMainActivity.panelGridHeights;
import static com.ralvalor.arduinobluetooth.BlueToothMainActivity.panelGridWidths;
import static com.ralvalor.arduinobluetooth.BlueToothMainActivity.accelerometerCounts;
import static com.ralvalor.arduinobluetooth.BlueToothMainActivity.delayEnabled;
import static com.ralvalor.arduinobluetooth.BlueToothMainActivity.delayTime;
import static com.ralvalor.arduinobluetooth.BlueToothMainActivity.indicatorCounts;
import static com.ralvalor.arduinobluetooth.BlueToothMainActivity.graphCounts;
import static com.ralvalor.arduinobluetooth.BlueToothMainActivity.padCounts;
import static com.ralvalor.arduinobluetooth.BlueToothMainActivity.buttonCounts;
import static com.ralvalor.arduinobluetooth.BlueToothMainActivity.limitEnabled;
import static com.ralvalor.arduinobluetooth.BlueToothMainActivity.outputMode;
import static com.ralvalor.arduinobluetooth.BlueToothMainActivity.packetSize;
import static com.ralvalor.arduinobluetooth.BlueToothMainActivity.panelBuild;
import static com.ralvalor.arduinobluetooth.BlueToothMainActivity.currentPanel;
import static com.ralvalor.arduinobluetooth.BlueToothMainActivity.sliderCounts;
import static com.ralvalor.arduinobluetooth.BlueToothMainActivity.serialPort;
import static com.ralvalor.arduinobluetooth.BlueToothMainActivity.statusText;
import static com.ralvalor.arduinobluetooth.BlueToothMainActivity.timedUpdate;
import static com.ralvalor.arduinobluetooth.BlueToothMainActivity.toast;
import static com.ralvalor.arduinobluetooth.BlueToothMainActivity.useDelay;
import static app.listeners.ArduinoSketchWriter.addCommand;
import static app.listeners.ArduinoSketchWriter.addTimedUpdate;
import static app.listeners.ArduinoSketchWriter.delayStatement;
import static app.listeners.ArduinoSketchWriter.graphCount;
import static app.listeners.ArduinoSketchWriter.hasAccX;
import static app.listeners.ArduinoSketchWriter.hasAccY;
import static app.listeners.ArduinoSketchWriter.hasAccZ;
import static app.listeners.ArduinoSketchWriter.hasBubbles;
import static app.listeners.ArduinoSketchWriter.hasDial;
import static app.listeners.ArduinoSketchWriter.hasMonitor;
import static app.listeners.ArduinoSketchWriter.hasPad;
import static app.listeners.ArduinoSketchWriter.hasPadPolar;
import static app.listeners.ArduinoSketchWriter.hasPitch;
import static app.listeners.ArduinoSketchWriter.hasProgress;
import static app.listeners.ArduinoSketchWriter.hasRgb;
import static app.listeners.ArduinoSketchWriter.hasRoll;
import static app.listeners.ArduinoSketchWriter.hasTemp;
import static app.listeners.ArduinoSketchWriter.hasTerminal;
import static app.listeners.ArduinoSketchWriter.hasText;
import static app.listeners.ArduinoSketchWriter.loopCode;
import static app.listeners.ArduinoSketchWriter.printPrefix;
import static app.listeners.ArduinoSketchWriter.printSuffix;
import static app.listeners.ArduinoSketchWriter.printlnPrefix;
import static app.listeners.ArduinoSketchWriter.rollTraceCount;
import static app.listeners.ArduinoSketchWriter.serialPrefix;
import static app.listeners.ArduinoSketchWriter.setupCode;
import static app.listeners.ArduinoSketchWriter.sketchHeader;
import static app.listeners.ArduinoSketchWriter.sliderCount;

import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.ralvalor.arduinobluetooth.BlueToothMainActivity;

/**
 * Click handler that only holds references to the widgets it reads; everything it computes goes
 * into statics shared with BlueToothMainActivity and ArduinoSketchWriter, not into fields of its
 * own.
 */
public final class CodeGenClickListener implements View.OnClickListener {
    /**
     * When checked at click time, selects outputMode 1, the Arduino sketch output.
     */
    public final RadioButton firstModeRadio;
    /**
     * When checked and the first radio is not, selects outputMode 0, the panel description text.
     */
    public final RadioButton secondModeRadio;
    /**
     * Copied into limitEnabled on each click; nothing else in this class reads it.
     */
    public final CheckBox optionCheck;
    /**
     * Field whose text is parsed as the packet size, with a fallback of 20 and a lower bound of 2.
     */
    public final EditText packetSizeText;
    public final CheckBox delayEnabledCheck;
    /**
     * Field whose text is parsed as the delay value, which the sketch branch treats as
     * microseconds.
     */
    public final EditText delayTimeText;
    /**
     * Its selected position, not its item text, is stored and later matched against 0 to 4 to pick
     * the serial object named in the sketch.
     */
    public final Spinner serialPortSpinner;
    /**
     * Decides whether the sketch's setup() prints the panel commands and whether the header lists
     * the usage steps.
     */
    public final CheckBox panelBuildCheck;
    /**
     * Decides whether addTimedUpdate runs and whether the header declares the panel variables.
     */
    public final CheckBox timedUpdateCheck;
    /**
     * Receives statusText at the end of each click.
     */
    public final TextView outputView;
    /**
     * Used as the context for the toasts shown on bad input.
     */
    public final BlueToothMainActivity activity;

    /**
     * Only stores the references; no widget is read until onClick, so the widgets can change
     * freely between construction and a click.
     */
    public CodeGenClickListener(BlueToothMainActivity activity,
                          RadioButton firstModeRadio,
                          RadioButton secondModeRadio,
                          CheckBox optionCheck,
                          EditText packetSizeText,
                          CheckBox delayEnabledCheck,
                          EditText delayTimeText,
                          Spinner serialPortSpinner,
                          CheckBox panelBuildCheck,
                          CheckBox timedUpdateCheck,
                          TextView outputView) {
        this.activity = activity;
        this.firstModeRadio = firstModeRadio;
        this.secondModeRadio = secondModeRadio;
        this.optionCheck = optionCheck;
        this.packetSizeText = packetSizeText;
        this.delayEnabledCheck = delayEnabledCheck;
        this.delayTimeText = delayTimeText;
        this.serialPortSpinner = serialPortSpinner;
        this.panelBuildCheck = panelBuildCheck;
        this.timedUpdateCheck = timedUpdateCheck;
        this.outputView = outputView;
    }

    @Override
    public final void onClick(View v) {
        // Local copy used as the context for the toasts below.
        BlueToothMainActivity activity = this.activity;

        //set output mode
        if (this.firstModeRadio.isChecked()) {
            // The first radio wins if both report checked. If neither is checked, outputMode keeps
            // its earlier value, and if that is neither 0 nor 1, no branch below runs and
            // outputView shows the previous statusText again.
            outputMode = 1;
        } else if (this.secondModeRadio.isChecked()) {
            outputMode = 0;
        }

        // Stored only; onClick never reads limitEnabled again.
        limitEnabled = this.optionCheck.isChecked();

        //bluetooth packet size
        int sizeInt;
        // Integer.valueOf takes only an optional sign and decimal digits, so an empty field,
        // spaces, a decimal point or a value beyond the int range all throw NumberFormatException.
        String sizeString = packetSizeText.getText().toString();
        try {
            sizeInt = Integer.valueOf(sizeString);
        } catch (NumberFormatException ex) {
            ex.printStackTrace();
            // Fallback when parsing fails, so an empty field gives 20; the lower-bound check below
            // still runs, and 20 passes it.
            sizeInt = 20;

            toast = Toast.makeText(activity, "Could not covert Packet Size to a number!", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }

        // Lower bound with a toast: an entry of 1, 0 or -5 becomes 2. There is no upper bound, so
        // a large valid number is kept as typed.
        if (sizeInt < 2) {
            sizeInt = 2;

            String toastString = "Min packet size of " + String.valueOf(sizeInt) + " is allowed!";
            toast = Toast.makeText(activity, toastString, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
        // Assigned only after both checks, so packetSize is at least 2 from here on.
        packetSize = sizeInt;

        //delay enabled
        delayEnabled = this.delayEnabledCheck.isChecked();

        //delay time value
        int delayInt;
        String delayString = this.delayTimeText.getText().toString();
        try {
            delayInt = Integer.valueOf(delayString);
        } catch (NumberFormatException ex) {
            // An unparsable delay becomes 0, which leaves the sketch without a delay because
            // useDelay needs a value above 0. Negative numbers parse fine, are stored as typed,
            // and also give no delay.
            delayInt = 0;
            ex.printStackTrace();

            toast = Toast.makeText(activity, "Could not covert Delay Time to a number!", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
        delayTime = delayInt;

        //which serial port
        serialPort = this.serialPortSpinner.getSelectedItemPosition();

        //build panel in arduino
        panelBuild = this.panelBuildCheck.isChecked();

        //use timed updates
        timedUpdate = this.timedUpdateCheck.isChecked();

        // Mode 0 writes the panel description text with third argument 0. Mode 1 wraps the same
        // sequence in print calls with third argument 1. Both branches emit the element types in
        // the same order: text, buttons, switches, sliders, pads, accelerometers, indicators, graphs,
        // boxes, then the final command. Any change to that order has to be made in both
        // branches.
        if (outputMode == 0) {
            //panel description commands
            int panel = currentPanel;

            // Starts from scratch each click, so any earlier output is discarded. The result is
            // framed by a "*.kwl" line and a closing "*", with clear_panel() first and run() just
            // before the star.
            statusText = "*.kwl\n";
            statusText = statusText + "clear_panel()\n";
            // Example: if the panel's width entry is 20 and its height entry is 10, the line reads
            // set_grid_size(20,10).
            statusText = statusText + "set_grid_size(" + panelGridWidths[panel] + "," + panelGridHeights[panel] + ")\n";
            // If a count is zero, the matching loop adds nothing. Each count is read from the
            // table at index panel, so currentPanel must be a valid index into every table.
            int count = textCounts[panel];
            int y = 0;

            // Each helper gets the element's index within its own type, the panel and mode 0, so
            // three text elements call textLine with 0, 1 and 2.
            while (y < count) {
                statusText = statusText + ArduinoSketchWriter.textLine(y, panel, 0);
                ++y;
            }

            int count2 = buttonCounts[panel];
            int count3 = 0;

            while (count3 < count2) {
                statusText = statusText + ArduinoSketchWriter.buttonLine(count3, panel, 0);
                ++count3;
            }

            int count4 = switchCounts[panel];
            int count5 = 0;

            while (count5 < count4) {
                statusText = statusText + ArduinoSketchWriter.switchLine(count5, panel, 0);
                ++count5;
            }

            int count6 = sliderCounts[panel];
            int count7 = 0;

            while (count7 < count6) {
                statusText = statusText + ArduinoSketchWriter.sliderLine(count7, panel, 0);
                ++count7;
            }

            int count8 = padCounts[panel];
            int count9 = 0;

            while (count9 < count8) {
                statusText = statusText + ArduinoSketchWriter.padLine(count9, panel, 0);
                ++count9;
            }

            int count10 = accelerometerCounts[panel];
            int count11 = 0;

            while (count11 < count10) {
                statusText = statusText + ArduinoSketchWriter.accelerometerLine(count11, panel, 0);
                ++count11;
            }

            int count12 = indicatorCounts[panel];
            int count13 = 0;

            while (count13 < count12) {
                statusText = statusText + ArduinoSketchWriter.indicatorLine(count13, panel, 0);
                ++count13;
            }

            int count14 = graphCounts[panel];
            int count15 = 0;

            while (count15 < count14) {
                statusText = statusText + ArduinoSketchWriter.graphLine(count15, panel, 0);
                ++count15;
            }

            int count16 = boxCounts[panel];
            int count17 = 0;

            while (count17 < count16) {
                statusText = statusText + ArduinoSketchWriter.boxLine(count17, panel, 0);
                ++count17;
            }

            // finalCommand is appended once, after every element line and before run().
            statusText = statusText + ArduinoSketchWriter.finalCommand(panel, 0);
            statusText = statusText + "run()\n";
            statusText = statusText + "*";

        } else if (outputMode == 1) {
            //Arduino sketch

            int panel = currentPanel;

            // Recomputed from delayEnabled and delayTime each click, so it never carries over; a
            // checked box with a delay of 0 or less still gives no delay statement.
            useDelay = false;
            if (delayEnabled && delayTime > 0) {
                useDelay = true;
            }

            if (useDelay) {
                int theDelayTime = delayTime;
                // Whole thousands and values above 100000 become delay() in milliseconds, rounded:
                // 2000 gives delay(2), and 150500 gives 150.5, which Math.round turns into
                // delay(151). Anything else stays in microseconds, so 1500 gives
                // delayMicroseconds(1500).
                if ((theDelayTime % 1000 == 0) || (delayTime > 100000)) {
                    delayStatement = "delay(" + Math.round((float) theDelayTime / 1000.0f) + ");\n";
                } else {
                    delayStatement = "delayMicroseconds(" + delayTime + ");\n";
                }
            } else {
                // Reset here so a statement built on an earlier click is not reused when the delay
                // is off.
                delayStatement = "";
            }

            // Exactly one of these matches for positions 0 to 4; any other position leaves
            // serialPrefix at whatever an earlier click or its initial value set.
            if (serialPort == 0) {
                serialPrefix = "Serial.";
            }
            if (serialPort == 1) {
                serialPrefix = "Serial1.";
            }
            if (serialPort == 2) {
                serialPrefix = "Serial2.";
            }
            if (serialPort == 3) {
                serialPrefix = "Serial3.";
            }
            if (serialPort == 4) {
                // Position 4 also makes the header include SoftwareSerial and declare softSerial
                // on pins 8 and 9, so this name and that declaration must stay in step.
                serialPrefix = "softSerial.";
            }

            // Cleared each click so panel commands from an earlier click do not end up in this
            // sketch.
            setupCode = "";
            if (panelBuild) {
                setupCode = setupCode + "///////////// Build panel in app\n\n";

                // The print pieces are built from serialPrefix, so the port has to be chosen above
                // first; with port 1, printPrefix becomes Serial1.print(" and printlnPrefix
                // becomes Serial1.println(".
                printPrefix = serialPrefix + "print(\"";
                printlnPrefix = serialPrefix + "println(\"";
                printSuffix = "\");\n";

                // Same command sequence as the mode 0 branch, passed to addCommand one command at
                // a time and without the trailing newline that mode 0 appends itself.
                addCommand("*.kwl");
                addCommand("clear_panel()");
                addCommand("set_grid_size(" + panelGridWidths[panel] + "," + panelGridHeights[panel] + ")");

                int count25 = textCounts[panel];
                int y2 = 0;

                while (y2 < count25) {
                    addCommand(ArduinoSketchWriter.textLine(y2, panel, 1));
                    ++y2;
                }

                int count26 = buttonCounts[panel];
                int count27 = 0;

                while (count27 < count26) {
                    addCommand(ArduinoSketchWriter.buttonLine(count27, panel, 1));
                    ++count27;
                }

                int count28 = switchCounts[panel];
                int count29 = 0;

                while (count29 < count28) {
                    addCommand(ArduinoSketchWriter.switchLine(count29, panel, 1));
                    ++count29;
                }

                int count30 = sliderCounts[panel];
                int count31 = 0;

                while (count31 < count30) {
                    addCommand(ArduinoSketchWriter.sliderLine(count31, panel, 1));
                    ++count31;
                }

                int count32 = padCounts[panel];
                int count33 = 0;

                while (count33 < count32) {
                    addCommand(ArduinoSketchWriter.padLine(count33, panel, 1));
                    ++count33;
                }

                int count34 = accelerometerCounts[panel];
                int count35 = 0;

                while (count35 < count34) {
                    addCommand(ArduinoSketchWriter.accelerometerLine(count35, panel, 1));
                    ++count35;
                }

                int count36 = indicatorCounts[panel];
                int count37 = 0;

                while (count37 < count36) {
                    addCommand(ArduinoSketchWriter.indicatorLine(count37, panel, 1));
                    ++count37;
                }

                int count38 = graphCounts[panel];
                int count39 = 0;

                while (count39 < count38) {
                    addCommand(ArduinoSketchWriter.graphLine(count39, panel, 1));
                    ++count39;
                }

                int count40 = boxCounts[panel];
                int count41 = 0;

                while (count41 < count40) {
                    addCommand(ArduinoSketchWriter.boxLine(count41, panel, 1));
                    ++count41;
                }


                String finalCommand = ArduinoSketchWriter.finalCommand(panel, 1);
                addCommand(finalCommand);
                addCommand("run()");
                addCommand("*");
            }

            // These statics are reset before addTimedUpdate so values from an earlier click cannot
            // leak in. The header below reads them after that call, so the reset must stay before
            // it and the header after it.
            loopCode = "";
            sliderCount = 0;
            hasPad = false;
            hasPadPolar = false;
            hasRoll = false;
            hasPitch = false;
            hasAccZ = false;
            hasAccY = false;
            hasAccX = false;
            hasTerminal = false;
            hasRgb = false;
            hasTemp = false;
            hasDial = false;
            hasProgress = false;
            hasBubbles = false;
            rollTraceCount = 0;
            graphCount = 0;
            hasText = false;
            hasMonitor = false;

            if (timedUpdate) {
                addTimedUpdate();
            }

            // Rebuilt from empty each click; the following blocks append in a fixed order: credit
            // lines, steps, disclaimer, serial library, variable declarations.
            sketchHeader = "";
            sketchHeader = sketchHeader + "//  Auto Generated Code for Arduino IDE\n";
            sketchHeader = sketchHeader + "//  Created using lumenworks Bluetooth Electronics App\n";
            sketchHeader = sketchHeader + "//  www.lumenworks.example\n\n";

            // The steps describe resetting the board to rebuild the panel, so they are gated on
            // panelBuild alone.
            if (panelBuild) {
                sketchHeader = sketchHeader + "//  Steps: \n";
                sketchHeader = sketchHeader + "//  1) Upload code and power your Arduino project \n";
                sketchHeader = sketchHeader + "//  2) Run Bluetooth Electronics App and connect to your device \n";
                sketchHeader = sketchHeader + "//  3) Press the reset button on your Arduino \n\n";
            }

            if (panelBuild || timedUpdate) {
                sketchHeader = sketchHeader + "//  This auto generated code template is only a suggestion to get you started.\n";
                sketchHeader = sketchHeader + "//  It is incomplete and will need modification specific to your project.\n\n";
            }

            // Port 4 needs the library include and the softSerial object that serialPrefix names;
            // without them the generated begin() and print calls would refer to an undeclared
            // object.
            if (serialPort == 4) {
                sketchHeader = sketchHeader + "#include <SoftwareSerial.h> //library for software serial\n";
                sketchHeader = sketchHeader + "SoftwareSerial softSerial(8, 9); // RX on Pin 8, TX on Pin 9 (Change these as required!)\n\n";
            }

            // Variable declarations are written only for timed updates, each gated on a flag or
            // counter reset above.
            if (timedUpdate) {
                sketchHeader = sketchHeader + "int update_interval=100; // time interval in ms for updating panel indicators \n";
                sketchHeader = sketchHeader + "unsigned long last_time=0; // time of last update\n";
                sketchHeader = sketchHeader + "char data_in; // data received from serial link\n";
                if (sliderCount > 0) {
                    sketchHeader = sketchHeader + "int slider_value; // Received Slider Values\n";
                }
                if (hasPad) {
                    sketchHeader = sketchHeader + "int pad_x,pad_y; // Received Pad X and Y Values\n";
                }
                if (hasPadPolar) {
                    sketchHeader = sketchHeader + "int pad_r,pad_angle; // Received Pad Magntiude and Angle Values\n";
                }
                // Roll and pitch share one declaration when both are set; otherwise only the one
                // that is set is declared.
                if (hasRoll && hasPitch) {
                    sketchHeader = sketchHeader + "float roll,pitch; // Accelerometer Roll and Pitch Values\n";
                } else if (hasRoll) {
                    sketchHeader = sketchHeader + "float roll; // Accelerometer Roll Value\n";
                } else if (hasPitch) {
                    sketchHeader = sketchHeader + "float pitch; // Accelerometer Pitch Value\n";
                }
                // The combined X/Y/Z declaration is written when all three flags are set;
                // otherwise each axis that is set gets its own line.
                if (hasAccX && hasAccY && hasAccZ) {
                    sketchHeader = sketchHeader + "float acc_X,acc_Y,acc_Z; //Acceleration (g) in X, Y, Z Directions\n";
                } else {
                    if (hasAccX) {
                        sketchHeader = sketchHeader + "float acc_X; // Acceleration (g) in X-Direction\n";
                    }
                    if (hasAccY) {
                        sketchHeader = sketchHeader + "float acc_Y; // Acceleration (g) in Y-Direction\n";
                    }
                    if (hasAccZ) {
                        sketchHeader = sketchHeader + "float acc_Z; // Acceleration (g) in Z-Direction\n";
                    }
                }
                if (hasTerminal) {
                    sketchHeader = sketchHeader + "String terminal_str=\"\"; // String for Terminal Send Boxes\n";
                }
                if (hasText) {
                    sketchHeader = sketchHeader + "String text; // String for text elements\n";
                }
                if (hasRgb) {
                    sketchHeader = sketchHeader + "int red,green,blue; // RGB color\n";
                }
                if (hasTemp) {
                    sketchHeader = sketchHeader + "int temp; // Temperature Gauge Value\n";
                }
                if (hasBubbles) {
                    sketchHeader = sketchHeader + "int bubbles; // Bubble Gauge Value\n";
                }
                if (hasDial) {
                    sketchHeader = sketchHeader + "int dial_value; // Dial Gauge Value\n";
                }
                if (hasProgress) {
                    sketchHeader = sketchHeader + "int progress; // Progress Bar Value\n";
                }
                // One line declares trace1 up to traceN for N from 1 to 8, so a count of 3 gives
                // trace1,trace2,trace3. A count above 8 matches no case and declares nothing.
                if (rollTraceCount > 0) {
                    if (rollTraceCount == 1) {
                        sketchHeader = sketchHeader + "float trace1; // Roll Graph trace value\n";
                    }
                    if (rollTraceCount == 2) {
                        sketchHeader = sketchHeader + "float trace1,trace2; // Roll Graph trace values\n";
                    }
                    if (rollTraceCount == 3) {
                        sketchHeader = sketchHeader + "float trace1,trace2,trace3; // Roll Graph trace values\n";
                    }
                    if (rollTraceCount == 4) {
                        sketchHeader = sketchHeader + "float trace1,trace2,trace3,trace4; // Roll Graph trace values\n";
                    }
                    if (rollTraceCount == 5) {
                        sketchHeader = sketchHeader + "float trace1,trace2,trace3,trace4,trace5; // Roll Graph trace values\n";
                    }
                    if (rollTraceCount == 6) {
                        sketchHeader = sketchHeader + "float trace1,trace2,trace3,trace4,trace5,trace6; // Roll Graph trace values\n";
                    }
                    if (rollTraceCount == 7) {
                        sketchHeader = sketchHeader + "float trace1,trace2,trace3,trace4,trace5,trace6,trace7; // Roll Graph trace values\n";
                    }
                    if (rollTraceCount == 8) {
                        sketchHeader = sketchHeader + "float trace1,trace2,trace3,trace4,trace5,trace6,trace7,trace8; // Roll Graph trace values\n";
                    }

                }
                // Counts 1 to 3 put all x and y names on one line, so 2 gives x1,x2,y1,y2; counts
                // 4 to 8 split x and y onto two lines. Above 8 nothing is declared.
                if (graphCount > 0) {
                    if (graphCount == 1) {
                        sketchHeader = sketchHeader + "float x1,y1; // Graph X and Y Values\n";
                    }
                    if (graphCount == 2) {
                        sketchHeader = sketchHeader + "float x1,x2,y1,y2; // Graph X and Y Values\n";
                    }
                    if (graphCount == 3) {
                        sketchHeader = sketchHeader + "float x1,x2,x3,y1,y2,y3; // Graph X and Y Values\n";
                    }
                    if (graphCount == 4) {
                        sketchHeader = sketchHeader + "float x1,x2,x3,x4; // Graph X Values\n";
                        sketchHeader = sketchHeader + "float y1,y2,y3,y4; // Graph Y Values\n";
                    }
                    if (graphCount == 5) {
                        sketchHeader = sketchHeader + "float x1,x2,x3,x4,x5; // Graph X Values\n";
                        sketchHeader = sketchHeader + "float y1,y2,y3,y4,y5; // Graph Y Values\n";
                    }
                    if (graphCount == 6) {
                        sketchHeader = sketchHeader + "float x1,x2,x3,x4,x5,x6; // Graph X Values\n";
                        sketchHeader = sketchHeader + "float y1,y2,y3,y4,y5,y6; // Graph Y Values\n";
                    }
                    if (graphCount == 7) {
                        sketchHeader = sketchHeader + "float x1,x2,x3,x4,x5,x6,x7; // Graph X Values\n";
                        sketchHeader = sketchHeader + "float y1,y2,y3,y4,y5,y6,y7; // Graph Y Values\n";
                    }
                    if (graphCount == 8) {
                        sketchHeader = sketchHeader + "float x1,x2,x3,x4,x5,x6,x7,x8; // Graph X Values\n";
                        sketchHeader = sketchHeader + "float y1,y2,y3,y4,y5,y6,y7,y8; // Graph Y Values\n";
                    }
                }

                if (hasMonitor) {
                    sketchHeader = sketchHeader + "String monitor_str=\"\"; // String for Terminal Monitors\n";
                }
                // Blank line between the declarations and setup(), written only with timed
                // updates.
                sketchHeader = sketchHeader + "\n";
            }

            String serialBeginCommand = "";
            // begin(9600) is written only when panelBuild or timedUpdate is on; otherwise setup()
            // gets no serial start.
            if (timedUpdate || panelBuild) {
                serialBeginCommand = "\n  " + serialPrefix + "begin(9600); //Change baud rate as required!\n\n";
            }

            // Assembly order: header, setup() opening, begin() call, setupCode, setup() closing,
            // loop() opening, loopCode, closing brace. With both options off, setupCode and
            // loopCode are empty, so the sketch is the header followed by empty setup() and loop()
            // bodies.
            statusText = sketchHeader + "void setup() {\n";
            statusText += serialBeginCommand;
            statusText += setupCode;
            statusText += "\n}\n\nvoid loop() {\n";
            statusText += loopCode;

            statusText += "}\n";
        }

        // Runs for both modes; when outputMode is neither 0 nor 1, it shows statusText as earlier
        // code left it.
        outputView.setText(statusText);
    }
}
