/*
 * Carries out one of the main activity's jobs, chosen by a task id, mostly by reading and writing
 * static fields of BlueToothMainActivity and fields of the activity it holds. Id 12 connects a
 * Bluetooth socket and copies received bytes into a 10000-byte ring buffer. Id 8 consumes that
 * ring and parses it either as "*"-framed control tokens for the current panel or as
 * panel-definition lines for KwlFileParser. Id 10 loads bitmaps and paints and serves redraw and
 * back requests, id 11 loads and saves files, and id 13 resends repeating controls. These loops
 * talk through flags that one side sets and the other clears after acting, such as resetRequested
 * between ids 12 and 8. The remaining ids show or hide the ad view, poll consent before changing
 * the ads request configuration, send timed values, wait for the adapter to turn on, or show a
 * toast.
 */
package app.listeners;

import android.bluetooth.BluetoothSocket;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Environment;
import android.os.Handler;
import android.widget.Toast;

import adsbuilder.RequestConfigBuilder;
import adsclient.MobileAdsHolder;
import adssettings.AdRequestSettings;
import adssettings.PersonalizationState;

import app.dispatch.DispatchTask;

import com.google.android.gms.internal.ads.uu;
import com.ralvalor.arduinobluetooth.BlueToothMainActivity;
import com.ralvalor.arduinobluetooth.ConnectionHelper;
import com.ralvalor.arduinobluetooth.KwlFileParser;
import com.ralvalor.arduinobluetooth.R;

import consent.ConsentStore;
import theme.ThemeBitmaps;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;

/**
 * Runs one of the activity's background or UI tasks, selected by the task id.
 */
public final class ActivityRunnable implements Runnable {

    /**
     * Selects which branch of run executes; ids 0 to 18 each have their own case, and any other id
     * falls to the default case, which shows the centered toast.
     */
    public final int taskId;
    /**
     * Activity whose instance fields, handlers and methods the tasks use. When several tasks are
     * built with the same activity, fields such as deviceIndex are read by the connection loop of
     * id 12 and advanced by the parser of id 8.
     */
    public final BlueToothMainActivity activity;

    /**
     * Only stores the activity and the id; nothing runs until run is called, which lets ids 9 and
     * 14 post this same object again to reschedule themselves.
     */
    public ActivityRunnable(BlueToothMainActivity activity, int taskId) {
        this.taskId = taskId;
        this.activity = activity;
    }

    /** Reads the receive buffer and parses the incoming serial traffic. */
    private void processSerialInput() {
        // Polls continuously while readerRunning stays set, with no pause between passes. Each
        // pass consumes at most one byte: scanStart counts bytes consumed and bytesReceived counts
        // bytes stored by the connection loop, so a byte is waiting whenever bytesReceived exceeds
        // scanStart, and deviceIndex is that byte's slot in the 10000-slot receiveBuffer.
        while (BlueToothMainActivity.readerRunning) {
            // collecting chooses between two parsers: panel-definition lines while it is set,
            // "*"-framed control tokens otherwise. The resetRequested handshake is only served in
            // the second branch.
            if (BlueToothMainActivity.collecting) {
                // Collecting a panel definition that was started by a "*.kwl" marker;
                // complete lines are handed to the file parser.
                if (BlueToothMainActivity.bytesReceived > activity.scanStart) {
                    // Masking with 0xFF turns the signed byte into a char from 0 to 255, so bytes
                    // above 127 do not become negative values. The slot then wraps at 10000, the
                    // same ring size the connection loop writes with.
                    activity.terminator = (char) (BlueToothMainActivity.receiveBuffer[activity.deviceIndex] & 0xFF);
                    if (++activity.deviceIndex >= 10000) activity.deviceIndex = 0;

                    // While exporting is set the byte is consumed but neither parsed nor passed to
                    // onKeyPressed; only delimiter and scanStart still advance below, so
                    // definition bytes that arrive during a file load are lost to the parser.
                    if (!BlueToothMainActivity.exporting) {
                        // A newline or carriage return always ends the current line, even inside
                        // quotes, parentheses or a comment, because command is set before any of
                        // those states is consulted.
                        boolean command = (activity.terminator == '\n' || activity.terminator == '\r');
                        if (!command) {
                            // delimiter holds the previous byte, so two slashes in a row start a
                            // comment that lasts until the line ends. The slashes and the comment
                            // text are still appended to currentLine below.
                            if (activity.terminator == '/' && activity.delimiter == '/') {
                                BlueToothMainActivity.inLineComment = true;
                            }
                            // A semicolon ends a statement only outside comments, quotes and
                            // parentheses, so "a(1;2)" stays one line while "a;b" is processed as
                            // "a" and then starts a new line holding "b".
                            if (!BlueToothMainActivity.inLineComment && activity.terminator == ';' && !BlueToothMainActivity.inQuotes && !BlueToothMainActivity.inParens) {
                                command = true;
                            }
                            if (!command) {
                                if (!BlueToothMainActivity.inLineComment) {
                                    // Parentheses do not nest: the first "(" sets inParens and the
                                    // first ")" clears it. Quotes are tracked only inside
                                    // parentheses, and a quote right after a backslash does not
                                    // toggle them, so in ("a\"b") the escaped quote stays inside
                                    // the string.
                                    if (activity.terminator == '(' && !BlueToothMainActivity.inParens) BlueToothMainActivity.inParens = true;
                                    if (activity.terminator == ')' && BlueToothMainActivity.inParens) BlueToothMainActivity.inParens = false;
                                    if (activity.terminator == '"' && BlueToothMainActivity.inParens && activity.delimiter != '\\') BlueToothMainActivity.inQuotes = !BlueToothMainActivity.inQuotes;
                                }
                                boolean shouldAppend;
                                // A "*" can end collecting. If currentLine has non-space text and
                                // no parenthesis or comment is open, the "*" is dropped and the
                                // line is processed as a final statement. Inside parentheses or a
                                // comment the "*" is kept as text and collecting goes on. If
                                // currentLine is empty or only spaces, collecting ends and the "*"
                                // is kept in currentLine.
                                if (activity.terminator == '*') {
                                    if (BlueToothMainActivity.currentLine.length() > 0) {
                                        boolean onlySpaces = true;
                                        // onlySpaces stays true only when every character is a
                                        // plain space; a tab or any other character counts as
                                        // text.
                                        for (int i = 0; i < BlueToothMainActivity.currentLine.length(); i++) if (BlueToothMainActivity.currentLine.charAt(i) != ' ') onlySpaces = false;
                                        if (!onlySpaces && !BlueToothMainActivity.inParens && !BlueToothMainActivity.inLineComment) {
                                            BlueToothMainActivity.collecting = false;
                                            command = true;
                                            shouldAppend = false;
                                        } else {
                                            shouldAppend = true;
                                        }
                                        if (onlySpaces) BlueToothMainActivity.collecting = false;
                                    } else {
                                        BlueToothMainActivity.collecting = false;
                                        shouldAppend = true;
                                    }
                                } else {
                                    shouldAppend = true;
                                }
                                // Every byte that did not end a line or statement, and was not a
                                // line-ending "*", is kept here, including comment text and the
                                // parenthesis and quote characters themselves.
                                if (shouldAppend) BlueToothMainActivity.currentLine = BlueToothMainActivity.currentLine + activity.terminator;
                            }
                        }
                        // An empty line is skipped without any error. Otherwise an open
                        // parenthesis reports error 2 and an open quote error 1, and only a line
                        // with neither reaches KwlFileParser.processLine, whose positive result is
                        // reported as an error against the same line. A line with both open
                        // reports both errors.
                        if (command) {
                            if (BlueToothMainActivity.currentLine.length() > 0) {
                                if (BlueToothMainActivity.inParens) {
                                    KwlFileParser.reportError(2, -1, BlueToothMainActivity.currentLine);
                                    command = false;
                                }
                                if (BlueToothMainActivity.inQuotes) {
                                    KwlFileParser.reportError(1, -1, BlueToothMainActivity.currentLine);
                                } else if (command) {
                                    int errorCode = KwlFileParser.processLine(0);
                                    if (errorCode > 0) KwlFileParser.reportError(errorCode, -1, BlueToothMainActivity.currentLine);
                                }
                            }
                            // The parse state is reset after every line end, even an empty one, so
                            // a quote, parenthesis or comment left open never carries into the
                            // next line.
                            BlueToothMainActivity.inQuotes = false;
                            BlueToothMainActivity.inParens = false;
                            BlueToothMainActivity.currentLine = "";
                            BlueToothMainActivity.inLineComment = false;
                        }
                        // On screen 2 every consumed byte, line ends included, is passed to
                        // onKeyPressed after the line work above.
                        if (BlueToothMainActivity.currentScreen == 2) BlueToothMainActivity.onKeyPressed(activity, activity.terminator);
                    }
                    // delimiter is updated even while exporting, so the "//" and backslash checks
                    // always compare with the byte consumed just before.
                    activity.delimiter = activity.terminator;
                    activity.scanStart++;
                }
            } else {
                // Outside collecting, bytes form tokens framed by "*": the byte after a "*"
                // becomes commandPrefix, the following bytes build currentToken, and the next "*"
                // hands the token to every widget of the current panel whose key char equals
                // commandPrefix. For "*T25*", T becomes the prefix, currentToken grows to "25",
                // and the closing "*" delivers "25" to each widget keyed T.
                if (BlueToothMainActivity.bytesReceived > activity.scanStart) {
                    activity.terminator = (char) (BlueToothMainActivity.receiveBuffer[activity.deviceIndex] & 0xFF);
                    if (++activity.deviceIndex >= 10000) activity.deviceIndex = 0;

                    boolean shouldAppend = true;
                    if (activity.terminator == '*') {
                        // A "*" right after another "*" delivers nothing because delimiter is then
                        // "*". Tokens are only delivered while screen 2 is shown; on other screens
                        // the bytes are consumed and the token is simply dropped later.
                        if (activity.delimiter != '*' && BlueToothMainActivity.currentScreen == 2) {
                            for (int textIndex = 0; textIndex < BlueToothMainActivity.textCounts[BlueToothMainActivity.currentPanel]; textIndex++) {
                                // A text widget takes the whole token as its new label when its
                                // corner flag is set and the first char of its corner string
                                // equals the prefix; an empty corner string never matches.
                                if (BlueToothMainActivity.textHasCornerChar[textIndex][BlueToothMainActivity.currentPanel]) {
                                    if (BlueToothMainActivity.textCornerChars[textIndex][BlueToothMainActivity.currentPanel].length() > 0) {
                                        char firstChar = BlueToothMainActivity.textCornerChars[textIndex][BlueToothMainActivity.currentPanel].charAt(0);
                                        if (activity.commandPrefix == firstChar) BlueToothMainActivity.textLabels[textIndex][BlueToothMainActivity.currentPanel] = activity.currentToken;
                                    }
                                }
                            }
                            // Indicators match on the first char of their key string and an empty
                            // key never matches. Several widgets can share a prefix, and each of
                            // them receives the same token.
                            for (int indicatorIndex = 0; indicatorIndex < BlueToothMainActivity.indicatorCounts[BlueToothMainActivity.currentPanel]; indicatorIndex++) {
                                if (BlueToothMainActivity.indicatorChars[indicatorIndex][BlueToothMainActivity.currentPanel].length() > 0) {
                                    char firstChar = BlueToothMainActivity.indicatorChars[indicatorIndex][BlueToothMainActivity.currentPanel].charAt(0);
                                    if (activity.commandPrefix == firstChar) {
                                        // indicatorTypes selects how the token is read. Below 2, it
                                        // holds R, G and B values. 2 or 3 means a sound trigger.
                                        // Above 3, it is a single clamped number.
                                        int type = BlueToothMainActivity.indicatorTypes[indicatorIndex][BlueToothMainActivity.currentPanel];
                                        // Each colour channel keeps its stored value unless its
                                        // letter appears, and indexOf only finds the first
                                        // occurrence. For "R300G12" red becomes 300 and is clamped
                                        // to 255, green becomes 12, and blue is left as it was.
                                        // These three arrays hold other quantities for the other
                                        // indicator types below.
                                        if (type < 2) {
                                            int r = BlueToothMainActivity.indicatorValues[indicatorIndex][BlueToothMainActivity.currentPanel];
                                            int g = BlueToothMainActivity.indicatorLevels[indicatorIndex][BlueToothMainActivity.currentPanel];
                                            int b = BlueToothMainActivity.indicatorStyles[indicatorIndex][BlueToothMainActivity.currentPanel];
                                            int redIndex = activity.currentToken.indexOf("R");
                                            if (redIndex >= 0) {
                                                try {
                                                    r = Integer.parseInt(BlueToothMainActivity.digitsPrefix(activity.currentToken.substring(redIndex + 1)));
                                                } catch (NumberFormatException ignored) {
                                                }
                                            }
                                            int greenIndex = activity.currentToken.indexOf("G");
                                            if (greenIndex >= 0) {
                                                try {
                                                    g = Integer.parseInt(BlueToothMainActivity.digitsPrefix(activity.currentToken.substring(greenIndex + 1)));
                                                } catch (NumberFormatException ignored) {
                                                }
                                            }
                                            int blueIndex = activity.currentToken.indexOf("B");
                                            if (blueIndex >= 0) {
                                                try {
                                                    b = Integer.parseInt(BlueToothMainActivity.digitsPrefix(activity.currentToken.substring(blueIndex + 1)));
                                                } catch (NumberFormatException ignored) {
                                                }
                                            }
                                            // Clamping to 0..255 comes after parsing, so an
                                            // out-of-range number is pinned to the nearest bound
                                            // rather than rejected, and a stored value out of
                                            // range is pinned as well.
                                            if (r < 0) r = 0;
                                            if (r > 255) r = 255;
                                            if (g < 0) g = 0;
                                            if (g > 255) g = 255;
                                            if (b < 0) b = 0;
                                            if (b > 255) b = 255;
                                            BlueToothMainActivity.indicatorValues[indicatorIndex][BlueToothMainActivity.currentPanel] = r;
                                            BlueToothMainActivity.indicatorLevels[indicatorIndex][BlueToothMainActivity.currentPanel] = g;
                                            BlueToothMainActivity.indicatorStyles[indicatorIndex][BlueToothMainActivity.currentPanel] = b;
                                        }
                                        if (type > 3) {
                                            // The parsed value is clamped first to the upper bound
                                            // in indicatorMaxValues and then to the lower bound in
                                            // indicatorMinValues. If the lower bound exceeds the upper
                                            // one, the lower bound wins. With bounds 0 and 100, a
                                            // parsed 150 is stored as 100. An unparsable token
                                            // keeps the current value, still clamped.
                                            String digits = BlueToothMainActivity.digitsPrefix(activity.currentToken);
                                            int value = BlueToothMainActivity.indicatorValues[indicatorIndex][BlueToothMainActivity.currentPanel];
                                            try {
                                                value = Integer.parseInt(digits);
                                            } catch (NumberFormatException ignored) {
                                            }
                                            if (value > BlueToothMainActivity.indicatorMaxValues[indicatorIndex][BlueToothMainActivity.currentPanel]) {
                                                value = BlueToothMainActivity.indicatorMaxValues[indicatorIndex][BlueToothMainActivity.currentPanel];
                                            }
                                            if (value < BlueToothMainActivity.indicatorMinValues[indicatorIndex][BlueToothMainActivity.currentPanel]) {
                                                value = BlueToothMainActivity.indicatorMinValues[indicatorIndex][BlueToothMainActivity.currentPanel];
                                            }
                                            BlueToothMainActivity.indicatorValues[indicatorIndex][BlueToothMainActivity.currentPanel] = value;
                                        }
                                        // For types 2 and 3 the token may carry "V" with a volume
                                        // and "S" with a sound index. A parsed volume is stored
                                        // back into indicatorLevels as a rounded percentage, so
                                        // "V0.5" stores 50, while the sound index is used for this
                                        // trigger only and indicatorStyles is not changed.
                                        if (type == 2 || type == 3) {
                                            int currentValue = BlueToothMainActivity.indicatorValues[indicatorIndex][BlueToothMainActivity.currentPanel];
                                            float volume = (float) BlueToothMainActivity.indicatorLevels[indicatorIndex][BlueToothMainActivity.currentPanel] * 0.01f;
                                            int soundIndex = BlueToothMainActivity.indicatorStyles[indicatorIndex][BlueToothMainActivity.currentPanel];
                                            int volumeMarker = activity.currentToken.indexOf("V");
                                            if (volumeMarker >= 0) {
                                                String digits = BlueToothMainActivity.numericPrefix(activity.currentToken.substring(volumeMarker + 1));
                                                boolean ok = false;
                                                try {
                                                    volume = Float.parseFloat(digits);
                                                    ok = true;
                                                } catch (NumberFormatException ignored) {
                                                }
                                                if (ok) BlueToothMainActivity.indicatorLevels[indicatorIndex][BlueToothMainActivity.currentPanel] = Math.round(volume * 100.0f);
                                            }
                                            int soundMarker = activity.currentToken.indexOf("S");
                                            if (soundMarker >= 0) {
                                                try {
                                                    soundIndex = Integer.parseInt(BlueToothMainActivity.digitsPrefix(activity.currentToken.substring(soundMarker + 1)));
                                                } catch (NumberFormatException ignored) {
                                                }
                                            }
                                            // Values of 256 and above also trigger a vibration
                                            if (soundIndex >= 256) {
                                                // Only 256 is removed, and only once, so "S258"
                                                // vibrates and plays sound 2, while "S600" vibrates
                                                // and becomes 344, which the next lines turn into 5.
                                                soundIndex -= 256;
                                                BlueToothMainActivity.vibrator.vibrate(BlueToothMainActivity.vibrateDuration);
                                            }
                                            // A negative index and one above 5 both become 5, and
                                            // no branch below plays index 5, so such tokens play
                                            // nothing; the buzzer is still marked as triggered
                                            // further down.
                                            if (soundIndex < 0) soundIndex = 5;
                                            if (soundIndex > 5) soundIndex = 5;
                                            // finalVolume is volume divided by 100 and clamped to
                                            // 0..1, the range SoundPool.play accepts for its left
                                            // and right volumes.
                                            float finalVolume = volume / 100.0f;
                                            if (finalVolume < 0) finalVolume = 0;
                                            if (finalVolume > 1) finalVolume = 1;
                                            // Indexes 0 to 4 map to soundSound1, soundSound4,
                                            // soundSound5, soundTweet and soundAbc in that order.
                                            // A sound id of 0 means that sound was never loaded,
                                            // so it is skipped. Each play uses priority 0, no loop
                                            // and normal rate.
                                            if (soundIndex == 0 && BlueToothMainActivity.soundSound1 != 0) {
                                                BlueToothMainActivity.soundPool.play(BlueToothMainActivity.soundSound1, finalVolume, finalVolume, 0, 0, 1);
                                            }
                                            if (soundIndex == 1 && BlueToothMainActivity.soundSound4 != 0) {
                                                BlueToothMainActivity.soundPool.play(BlueToothMainActivity.soundSound4, finalVolume, finalVolume, 0, 0, 1);
                                            }
                                            if (soundIndex == 2 && BlueToothMainActivity.soundSound5 != 0) {
                                                BlueToothMainActivity.soundPool.play(BlueToothMainActivity.soundSound5, finalVolume, finalVolume, 0, 0, 1);
                                            }
                                            if (soundIndex == 3 && BlueToothMainActivity.soundTweet != 0) {
                                                BlueToothMainActivity.soundPool.play(BlueToothMainActivity.soundTweet, finalVolume, finalVolume, 0, 0, 1);
                                            }
                                            if (soundIndex == 4 && BlueToothMainActivity.soundAbc != 0) {
                                                BlueToothMainActivity.soundPool.play(BlueToothMainActivity.soundAbc, finalVolume, finalVolume, 0, 0, 1);
                                            }
                                            // The trigger flag and time are kept per indicator index
                                            // only, not per panel. They are set whether or not a
                                            // sound played.
                                            BlueToothMainActivity.buzzerPlaying[indicatorIndex] = true;
                                            BlueToothMainActivity.buzzerStartTimes[indicatorIndex] = System.currentTimeMillis();
                                        }
                                    }
                                }
                            }
                            // Graphs whose type is above 5 take, per trace, a comma-separated
                            // field with X and Y markers; other graphs take one plain number per
                            // trace. split with limit -1 keeps empty fields, so "1,,3" yields
                            // three fields, and the empty middle one fails to parse and keeps that
                            // trace's last value.
                            for (int s2 = 0; s2 < BlueToothMainActivity.graphCounts[BlueToothMainActivity.currentPanel]; s2++) {
                                if (BlueToothMainActivity.graphChars[s2][BlueToothMainActivity.currentPanel].length() > 0) {
                                    char firstChar = BlueToothMainActivity.graphChars[s2][BlueToothMainActivity.currentPanel].charAt(0);
                                    if (activity.commandPrefix == firstChar) {
                                        if (BlueToothMainActivity.graphTypes[s2][BlueToothMainActivity.currentPanel] > 5) {
                                            String[] values = activity.currentToken.split(",", -1);
                                            int count = values.length;
                                            if (count > 0) {
                                                // Every trace gets a sample each time, even when the
                                                // token has fewer fields, because traces past the
                                                // last field repeat their latest value. For a
                                                // 3-trace graph and the token "X1Y5,X2Y6", trace 0
                                                // stores (1,5), trace 1 stores (2,6), and trace 2
                                                // repeats its previous point.
                                                for (int v2 = 0; v2 < BlueToothMainActivity.graphTraceCounts[s2][BlueToothMainActivity.currentPanel]; v2++) {
                                                    if (count > v2) {
                                                        int xIndex = values[v2].indexOf("X");
                                                        if (xIndex >= 0) {
                                                            String digits = BlueToothMainActivity.numericPrefix(values[v2].substring(xIndex + 1));
                                                            try {
                                                                BlueToothMainActivity.latestX[s2][v2] = Float.parseFloat(digits);
                                                            } catch (NumberFormatException ignored) {
                                                            }
                                                        }
                                                        int yIndex = values[v2].indexOf("Y");
                                                        if (yIndex >= 0) {
                                                            String digits = BlueToothMainActivity.numericPrefix(values[v2].substring(yIndex + 1));
                                                            try {
                                                                BlueToothMainActivity.latestY[s2][v2] = Float.parseFloat(digits);
                                                            } catch (NumberFormatException ignored) {
                                                            }
                                                        }
                                                    }
                                                    // Y goes into blocks and X into rawBuffers at the
                                                    // write slot sampleCounts[s2], one slot shared by
                                                    // all traces of the graph so that their samples stay
                                                    // aligned.
                                                    BlueToothMainActivity.blocks[s2][v2][BlueToothMainActivity.sampleCounts[s2]] = BlueToothMainActivity.latestY[s2][v2];
                                                    BlueToothMainActivity.rawBuffers[s2][v2][BlueToothMainActivity.sampleCounts[s2]] = BlueToothMainActivity.latestX[s2][v2];
                                                }
                                                // sampleCounts is the write slot of a ring of
                                                // graphDataPoints entries. With a length of 100, slot
                                                // 99 is written and the count wraps to 0. timestamps
                                                // keeps counting past the wrap.
                                                BlueToothMainActivity.sampleCounts[s2]++;
                                                if (BlueToothMainActivity.sampleCounts[s2] >= BlueToothMainActivity.graphDataPoints[s2][BlueToothMainActivity.currentPanel]) BlueToothMainActivity.sampleCounts[s2] = 0;
                                                BlueToothMainActivity.timestamps[s2]++;
                                                // updateSeries runs once per sample, after all
                                                // traces are written and the slot has moved on.
                                                BlueToothMainActivity.updateSeries(s2);
                                            }
                                        } else {
                                            // A plain graph reads each field as a Y value only;
                                            // rawBuffers is not written on this path.
                                            String[] values = activity.currentToken.split(",", -1);
                                            int count = values.length;
                                            if (count > 0) {
                                                for (int v = 0; v < BlueToothMainActivity.graphTraceCounts[s2][BlueToothMainActivity.currentPanel]; v++) {
                                                    if (count > v) {
                                                        String digits = BlueToothMainActivity.numericPrefix(values[v]);
                                                        try {
                                                            BlueToothMainActivity.latestY[s2][v] = Float.parseFloat(digits);
                                                        } catch (NumberFormatException ignored) {
                                                        }
                                                    }
                                                    BlueToothMainActivity.blocks[s2][v][BlueToothMainActivity.sampleCounts[s2]] = BlueToothMainActivity.latestY[s2][v];
                                                }
                                                BlueToothMainActivity.sampleCounts[s2]++;
                                                if (BlueToothMainActivity.sampleCounts[s2] >= BlueToothMainActivity.graphDataPoints[s2][BlueToothMainActivity.currentPanel]) BlueToothMainActivity.sampleCounts[s2] = 0;
                                                BlueToothMainActivity.timestamps[s2]++;
                                                BlueToothMainActivity.updateSeries(s2);
                                            }
                                        }
                                        // A "C" anywhere in the token clears the graph after the
                                        // sample above has been stored, so a bare "C" still adds
                                        // one repeat of the last values before the clear.
                                        if (activity.currentToken.indexOf("C") >= 0) BlueToothMainActivity.clearSeries(s2);
                                    }
                                }
                            }
                            // Boxes in mode 1 or 3 whose label starts with the prefix receive the
                            // token one char at a time through appendChar, with 1 as the second
                            // argument and the box index as the third.
                            if (BlueToothMainActivity.currentScreen == 2 && BlueToothMainActivity.boxCounts[BlueToothMainActivity.currentPanel] > 0) {
                                for (int i = 0; i < BlueToothMainActivity.boxCounts[BlueToothMainActivity.currentPanel]; i++) {
                                    int modeValue = BlueToothMainActivity.boxModes[i][BlueToothMainActivity.currentPanel];
                                    if (modeValue > 0 && BlueToothMainActivity.boxLabels[i][BlueToothMainActivity.currentPanel].length() > 0 && (modeValue == 1 || modeValue == 3)) {
                                        char firstChar = BlueToothMainActivity.boxLabels[i][BlueToothMainActivity.currentPanel].charAt(0);
                                        if (activity.commandPrefix == firstChar) {
                                            char[] chars = activity.currentToken.toCharArray();
                                            for (int j4 = 0; j4 < activity.currentToken.length(); j4++) BlueToothMainActivity.appendChar(chars[j4], 1, i);
                                        }
                                    }
                                }
                            }
                        }
                        // A "*" is never added to currentToken, whether or not it delivered
                        // anything.
                        shouldAppend = false;
                    }

                    // The first byte after a "*" becomes the new prefix and starts an empty token;
                    // the prefix itself is not part of the token.
                    if (activity.delimiter == '*' && activity.terminator != '*') {
                        activity.currentToken = "";
                        activity.commandPrefix = activity.terminator;
                    } else if (shouldAppend) {
                        activity.currentToken = activity.currentToken + activity.terminator;
                    }

                    // A "*.kwl" marker switches to collecting a panel definition
                    if ((activity.terminator == 'L' || activity.terminator == 'l') && (activity.delimiter == 'W' || activity.delimiter == 'w') && activity.currentToken.length() >= 3) {
                        // This runs after the current byte was appended, so currentToken ends in
                        // "kwl" and the char three from the end is the K. A match needs either
                        // prefix "." with the token exactly "kwl", as in "*.kwl", or prefix space
                        // with ".kwl" preceded only by spaces, as in "*  .kwl". Letter case is
                        // ignored.
                        char prev = activity.currentToken.charAt(activity.currentToken.length() - 3);
                        boolean contains = (prev == 'K' || prev == 'k');
                        if (contains) {
                            boolean match = activity.commandPrefix == '.' && activity.currentToken.length() == 3;
                            if (!match && activity.commandPrefix == ' ' && activity.currentToken.length() >= 4 && activity.currentToken.charAt(activity.currentToken.length() - 4) == '.') {
                                match = true;
                                for (int i4 = 5; i4 <= activity.currentToken.length(); i4++) {
                                    if (activity.currentToken.charAt(activity.currentToken.length() - i4) != ' ') match = false;
                                }
                            }
                            // Nothing switches unless logEnabled is set. Switching empties the
                            // line and clears the quote, parenthesis and comment state, so the
                            // definition starts fresh with the next byte.
                            if (match && BlueToothMainActivity.logEnabled) {
                                BlueToothMainActivity.collecting = true;
                                BlueToothMainActivity.currentLine = "";
                                BlueToothMainActivity.inQuotes = false;
                                BlueToothMainActivity.inParens = false;
                                BlueToothMainActivity.inLineComment = false;
                            }
                        }
                    }

                    // In this mode too, each byte reaches onKeyPressed on screen 2, after the
                    // token work for that byte is done.
                    if (BlueToothMainActivity.currentScreen == 2) BlueToothMainActivity.onKeyPressed(activity, activity.terminator);
                    activity.delimiter = activity.terminator;
                    activity.scanStart++;
                }
                // The reset is checked on every pass, even when no byte is waiting. Zeroing both
                // counters and both ring positions leaves bytesReceived equal to scanStart, so no
                // old byte is read again and the connection loop starts writing at slot 0.
                if (BlueToothMainActivity.resetRequested) {
                    BlueToothMainActivity.bytesReceived = 0;
                    BlueToothMainActivity.writeIndex = 0;
                    activity.scanStart = 0;
                    activity.deviceIndex = 0;
                    BlueToothMainActivity.resetRequested = false;
                }
            }
        }
    }

    /** Loads the bitmaps and paints on request and serves the activity's pending flags. */
    private void runLoaderLoop() {
        // Runs until loaderStopped is set, checking each request flag once per pass and sleeping 5
        // ms at the end. Every flag is cleared before its work starts, so a request raised while
        // that work runs stays set for the next pass instead of being lost.
        while (true) {
            if (activity.loaderStopped) {
                return;
            }
            // loadProgress rises by one after each finished step, so code reading it can follow
            // how far loading has got; nothing in this method resets it, so a second load request
            // keeps adding to it.
            if (activity.loadRequested) {
                activity.loadRequested = false;
                activity.loadProgress++;
                ScreenHelper.prepareResources();
                ThemeBitmaps themeBitmaps = ConnectionHelper.themeBitmaps;
                (BlueToothMainActivity.paintGrey = new Paint()).setColor(Color.rgb(130, 130, 130));
                // Each paint after the first is built from the one before through a ViewUtils
                // helper that takes a paint plus a stroke width, text size or style, and then gets
                // its own colour, so these steps must stay in this order. Stroke widths follow
                // display density: for displayDpi 480, ceil(480/160) is 3 and ceil(480*3/160) is
                // 9.
                Paint.Style style = Paint.Style.FILL_AND_STROKE;
                BlueToothMainActivity.paintGrey.setStyle(style);
                (BlueToothMainActivity.paintDark = ViewUtils.paintWithStrokeWidth(BlueToothMainActivity.paintGrey,
                        (float) Math.ceil(BlueToothMainActivity.displayDpi / 160.0F))).setColor(Color.rgb(50, 50, 50));
                BlueToothMainActivity.paintDark.setStyle(style);
                (BlueToothMainActivity.paintLight = ViewUtils.paintWithStrokeWidth(BlueToothMainActivity.paintDark,
                        (float) Math.ceil(BlueToothMainActivity.displayDpi * 3.0F / 160.0F))).setColor(Color.rgb(220, 220, 220));
                BlueToothMainActivity.paintLight.setStyle(style);
                (BlueToothMainActivity.paintBlue = ViewUtils.textSizePaint(BlueToothMainActivity.paintLight, BlueToothMainActivity.textSizeMedium))
                        .setColor(Color.rgb(80, 96, 176));
                BlueToothMainActivity.paintBlue.setStyle(style);
                (BlueToothMainActivity.paintMidGrey = ViewUtils.textSizePaint(BlueToothMainActivity.paintBlue, BlueToothMainActivity.textSizeSmall))
                        .setColor(Color.rgb(150, 150, 150));
                BlueToothMainActivity.paintMidGrey.setStyle(style);
                (BlueToothMainActivity.paintBrown = ViewUtils.textSizePaint(BlueToothMainActivity.paintMidGrey, BlueToothMainActivity.textSizeLarge))
                        .setColor(Color.rgb(70, 60, 50));
                (BlueToothMainActivity.paintTan = ViewUtils.paintWithStyle(BlueToothMainActivity.paintBrown, style)).setColor(Color.rgb(140, 120, 100));
                BlueToothMainActivity.paintTan.setStyle(style);
                (BlueToothMainActivity.paintRightLight = ViewUtils.textSizePaint(BlueToothMainActivity.paintTan, BlueToothMainActivity.textSizeMedium))
                        .setColor(Color.rgb(190, 190, 190));
                BlueToothMainActivity.paintRightLight.setStyle(style);
                Paint.Align align = Paint.Align.RIGHT;
                BlueToothMainActivity.paintRightLight.setTextAlign(align);
                (BlueToothMainActivity.paintRightDark = ViewUtils.textSizePaint(BlueToothMainActivity.paintRightLight, BlueToothMainActivity.labelTextSize))
                        .setColor(Color.rgb(80, 80, 80));
                BlueToothMainActivity.paintRightDark.setStyle(style);
                BlueToothMainActivity.paintRightDark.setTextAlign(align);
                (BlueToothMainActivity.paintRightTan = ViewUtils.textSizePaint(BlueToothMainActivity.paintRightDark, BlueToothMainActivity.labelTextSize))
                        .setColor(Color.rgb(140, 120, 100));
                BlueToothMainActivity.paintRightTan.setStyle(style);
                BlueToothMainActivity.paintRightTan.setTextSize(BlueToothMainActivity.smallLabelTextSize);
                activity.loadProgress++;
                // inScaled false makes BitmapFactory decode each drawable at its stored pixel size
                // instead of scaling it for the screen density; every bitmap is then scaled once,
                // with filtering, to the exact size its button or widget needs.
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inScaled = false;
                options.inSampleSize = 1;
                options.inTargetDensity = 320;
                activity.logoBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(activity.getResources(), R.drawable.keuwlcom,
                        options), (int) activity.logoWidth, (int) activity.logoHeight, true);
                activity.loadProgress++;
                // logoReady is raised as soon as the logo exists, ahead of every other bitmap in
                // this list.
                activity.logoReady = true;
                activity.settingsBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(activity.getResources(), R.drawable.settings,
                        options), (int) BlueToothMainActivity.settingsButtonWidth, (int) BlueToothMainActivity.settingsButtonHeight, true);
                activity.loadProgress++;
                BlueToothMainActivity.infoBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(activity.getResources(),
                        R.drawable.info, options), (int) BlueToothMainActivity.infoButtonWidth, (int) BlueToothMainActivity.infoButtonHeight, true);
                activity.loadProgress++;
                activity.diskBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(activity.getResources(), R.drawable.diskbutton,
                        options), (int) BlueToothMainActivity.infoButtonWidth, (int) BlueToothMainActivity.infoButtonHeight, true);
                activity.loadProgress++;
                BlueToothMainActivity.connectButtonBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(activity.getResources(),
                        R.drawable.main_connectbutton, options), (int) BlueToothMainActivity.mainButtonWidth,
                        (int) BlueToothMainActivity.mainButtonHeight, true);
                activity.loadProgress++;
                BlueToothMainActivity.changeButtonBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(activity.getResources(),
                        R.drawable.main_changebutton, options), (int) BlueToothMainActivity.mainButtonWidth,
                        (int) BlueToothMainActivity.mainButtonHeight, true);
                activity.loadProgress++;
                BlueToothMainActivity.editButtonBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(activity.getResources(),
                        R.drawable.main_editbutton, options), (int) BlueToothMainActivity.editButtonWidth,
                        (int) BlueToothMainActivity.editButtonHeight, true);
                activity.loadProgress++;
                BlueToothMainActivity.runButtonBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(activity.getResources(),
                        R.drawable.main_runbutton, options), (int) BlueToothMainActivity.runButtonWidth,
                        (int) BlueToothMainActivity.runButtonHeight, true);
                activity.loadProgress++;
                activity.disconnectBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(activity.getResources(), R.drawable.disconnect,
                        options), (int) BlueToothMainActivity.disconnectButtonWidth, (int) BlueToothMainActivity.disconnectButtonHeight, true);
                activity.loadProgress++;
                BlueToothMainActivity.discoverButtonBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(activity.getResources(),
                        R.drawable.discover_button, options), (int) BlueToothMainActivity.discoverButtonWidth,
                        (int) BlueToothMainActivity.discoverButtonHeight, true);
                activity.loadProgress++;
                BlueToothMainActivity.pairButtonBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(activity.getResources(),
                        R.drawable.connect_pairbutton, options), (int) BlueToothMainActivity.pairButtonWidth,
                        (int) BlueToothMainActivity.pairButtonHeight, true);
                activity.loadProgress++;
                BlueToothMainActivity.panelEditBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(activity.getResources(),
                        R.drawable.main_editbutton, options), (int) BlueToothMainActivity.panelEditWidth,
                        (int) BlueToothMainActivity.panelEditHeight, true);
                activity.loadProgress++;
                activity.smallEditBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(activity.getResources(),
                        R.drawable.editbutton_small, options), (int) BlueToothMainActivity.smallEditWidth,
                        (int) BlueToothMainActivity.smallEditHeight, true);
                activity.loadProgress++;
                BlueToothMainActivity.yesBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(activity.getResources(),
                        R.drawable.yes, options), (int) BlueToothMainActivity.yesButtonWidth, (int) BlueToothMainActivity.yesButtonHeight, true);
                activity.loadProgress++;
                BlueToothMainActivity.noBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(activity.getResources(),
                        R.drawable.no, options), (int) BlueToothMainActivity.noButtonWidth, (int) BlueToothMainActivity.noButtonHeight, true);
                activity.loadProgress++;
                BlueToothMainActivity.importBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(activity.getResources(),
                        R.drawable.b_import, options), (int) BlueToothMainActivity.importButtonWidth, (int) BlueToothMainActivity.importButtonHeight,
                        true);
                activity.loadProgress++;
                BlueToothMainActivity.exportBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(activity.getResources(),
                        R.drawable.b_export, options), (int) BlueToothMainActivity.exportButtonWidth, (int) BlueToothMainActivity.exportButtonHeight,
                        true);
                activity.loadProgress++;
                activity.diskBorderBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(activity.getResources(),
                        R.drawable.diskbuttonborder, options), (int) activity.diskBorderWidth, (int) activity.diskBorderHeight, true);
                activity.loadProgress++;
                BlueToothMainActivity.libraryCopyBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(activity.getResources(),
                        R.drawable.library_copy, options), (int) activity.libraryCopyWidth, (int) activity.libraryCopyHeight, true);
                activity.loadProgress++;
                activity.calibrateBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(activity.getResources(), R.drawable.calibrate,
                        options), (int) BlueToothMainActivity.calibrateWidth, (int) BlueToothMainActivity.calibrateHeight, true);
                activity.loadProgress++;
                // The cast binds before the doubling, so a calButtonRadius of 37.6 gives (int)
                // 37.6 * 2 = 74 pixels, not 75.
                Bitmap calButton = BitmapFactory.decodeResource(activity.getResources(), R.drawable.cal_button_nh, options);
                int calButtonSize = (int) BlueToothMainActivity.calButtonRadius * 2;
                activity.calButtonBitmap = Bitmap.createScaledBitmap(calButton, calButtonSize, calButtonSize, true);
                activity.loadProgress++;
                Bitmap calButtonHighlight = BitmapFactory.decodeResource(activity.getResources(), R.drawable.cal_button_h, options);
                int calButtonHighlightSize = (int) BlueToothMainActivity.calButtonRadius * 2;
                activity.calButtonHighlightBitmap = Bitmap.createScaledBitmap(calButtonHighlight, calButtonHighlightSize, calButtonHighlightSize, true);
                activity.loadProgress++;
                Bitmap calButtonDown = BitmapFactory.decodeResource(activity.getResources(), R.drawable.cal_button_d, options);
                int calButtonDownSize = (int) BlueToothMainActivity.calButtonRadius * 2;
                activity.calButtonDownBitmap = Bitmap.createScaledBitmap(calButtonDown, calButtonDownSize, calButtonDownSize, true);
                activity.loadProgress++;
                Bitmap tick = BitmapFactory.decodeResource(activity.getResources(), R.drawable.green_tick, options);
                int tickSize = (int) BlueToothMainActivity.tickRadius * 2;
                activity.tickBitmap = Bitmap.createScaledBitmap(tick, tickSize, tickSize, true);
                activity.loadProgress++;
                // Both tablet pictures are 40% of screenSize wide and 30% high; for a screenSize
                // of 1000 that is 400 by 300.
                Bitmap flatTablet = BitmapFactory.decodeResource(activity.getResources(), R.drawable.flat_tablet, options);
                float screenSize = BlueToothMainActivity.screenSize;
                activity.flatTabletBitmap = Bitmap.createScaledBitmap(flatTablet, (int) (screenSize * 0.4F), (int) (screenSize * 0.3F), true);
                activity.loadProgress++;
                Bitmap perpTablet = BitmapFactory.decodeResource(activity.getResources(), R.drawable.perp_tablet, options);
                activity.perpTabletBitmap = Bitmap.createScaledBitmap(perpTablet, (int) (0.4F * screenSize), (int) (screenSize * 0.3F), true);
                activity.loadProgress++;
                // Widget bitmaps are sized in whole multiples of iconSize: most at one icon,
                // buttons 25 to 30 and several others at two or three, and long strips such as the
                // progress bars and terminal send buttons at up to eight icons wide.
                BlueToothMainActivity.button1Bitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(activity.getResources(), R.drawable.button1, options),
                        BlueToothMainActivity.iconSize, BlueToothMainActivity.iconSize, true);
                activity.loadProgress++;
                BlueToothMainActivity.button2Bitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(activity.getResources(), R.drawable.button2, options),
                        BlueToothMainActivity.iconSize, BlueToothMainActivity.iconSize, true);
                activity.loadProgress++;
                BlueToothMainActivity.button3Bitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(activity.getResources(), R.drawable.button3, options),
                        BlueToothMainActivity.iconSize, BlueToothMainActivity.iconSize, true);
                activity.loadProgress++;
                BlueToothMainActivity.button4Bitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(activity.getResources(), R.drawable.button4, options),
                        BlueToothMainActivity.iconSize, BlueToothMainActivity.iconSize, true);
                activity.loadProgress++;
                BlueToothMainActivity.button5Bitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(activity.getResources(), R.drawable.button5, options),
                        BlueToothMainActivity.iconSize, BlueToothMainActivity.iconSize, true);
                activity.loadProgress++;
                BlueToothMainActivity.button6Bitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(activity.getResources(), R.drawable.button6, options),
                        BlueToothMainActivity.iconSize, BlueToothMainActivity.iconSize, true);
                activity.loadProgress++;
                BlueToothMainActivity.button7Bitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(activity.getResources(), R.drawable.button7, options),
                        BlueToothMainActivity.iconSize, BlueToothMainActivity.iconSize, true);
                activity.loadProgress++;
                BlueToothMainActivity.button8Bitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(activity.getResources(), R.drawable.button8, options),
                        BlueToothMainActivity.iconSize, BlueToothMainActivity.iconSize, true);
                activity.loadProgress++;
                BlueToothMainActivity.button9Bitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(activity.getResources(), R.drawable.button9, options),
                        BlueToothMainActivity.iconSize, BlueToothMainActivity.iconSize, true);
                activity.loadProgress++;
                BlueToothMainActivity.button10Bitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(activity.getResources(), R.drawable.button10, options),
                        BlueToothMainActivity.iconSize, BlueToothMainActivity.iconSize, true);
                activity.loadProgress++;
                BlueToothMainActivity.button11Bitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(activity.getResources(), R.drawable.button11, options),
                        BlueToothMainActivity.iconSize, BlueToothMainActivity.iconSize, true);
                activity.loadProgress++;
                BlueToothMainActivity.button12Bitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(activity.getResources(), R.drawable.button12, options),
                        BlueToothMainActivity.iconSize, BlueToothMainActivity.iconSize, true);
                activity.loadProgress++;
                BlueToothMainActivity.button13Bitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(activity.getResources(), R.drawable.button13, options),
                        BlueToothMainActivity.iconSize, BlueToothMainActivity.iconSize, true);
                activity.loadProgress++;
                BlueToothMainActivity.button14Bitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(activity.getResources(), R.drawable.button14, options),
                        BlueToothMainActivity.iconSize, BlueToothMainActivity.iconSize, true);
                activity.loadProgress++;
                BlueToothMainActivity.button15Bitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(activity.getResources(), R.drawable.button15, options),
                        BlueToothMainActivity.iconSize, BlueToothMainActivity.iconSize, true);
                activity.loadProgress++;
                BlueToothMainActivity.button16Bitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(activity.getResources(), R.drawable.button16, options),
                        BlueToothMainActivity.iconSize, BlueToothMainActivity.iconSize, true);
                activity.loadProgress++;
                BlueToothMainActivity.button17Bitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(activity.getResources(), R.drawable.button17, options),
                        BlueToothMainActivity.iconSize, BlueToothMainActivity.iconSize, true);
                activity.loadProgress++;
                BlueToothMainActivity.button18Bitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(activity.getResources(), R.drawable.button18, options),
                        BlueToothMainActivity.iconSize, BlueToothMainActivity.iconSize, true);
                activity.loadProgress++;
                BlueToothMainActivity.button19Bitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(activity.getResources(), R.drawable.button19, options),
                        BlueToothMainActivity.iconSize, BlueToothMainActivity.iconSize, true);
                activity.loadProgress++;
                BlueToothMainActivity.button20Bitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(activity.getResources(), R.drawable.button20, options),
                        BlueToothMainActivity.iconSize, BlueToothMainActivity.iconSize, true);
                activity.loadProgress++;
                BlueToothMainActivity.button21Bitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(activity.getResources(), R.drawable.button21, options),
                        BlueToothMainActivity.iconSize, BlueToothMainActivity.iconSize, true);
                activity.loadProgress++;
                BlueToothMainActivity.button22Bitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(activity.getResources(), R.drawable.button22, options),
                        BlueToothMainActivity.iconSize, BlueToothMainActivity.iconSize, true);
                activity.loadProgress++;
                BlueToothMainActivity.button23Bitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(activity.getResources(), R.drawable.button23, options),
                        BlueToothMainActivity.iconSize, BlueToothMainActivity.iconSize, true);
                activity.loadProgress++;
                BlueToothMainActivity.button24Bitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(activity.getResources(), R.drawable.button24, options),
                        BlueToothMainActivity.iconSize, BlueToothMainActivity.iconSize, true);
                activity.loadProgress++;
                BlueToothMainActivity.button25Bitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(activity.getResources(), R.drawable.button25, options),
                        BlueToothMainActivity.iconSize * 2, BlueToothMainActivity.iconSize * 2, true);
                activity.loadProgress++;
                BlueToothMainActivity.button26Bitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(activity.getResources(), R.drawable.button26, options),
                        BlueToothMainActivity.iconSize * 2, BlueToothMainActivity.iconSize * 2, true);
                activity.loadProgress++;
                BlueToothMainActivity.button27Bitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(activity.getResources(), R.drawable.button27, options),
                        BlueToothMainActivity.iconSize * 2, BlueToothMainActivity.iconSize * 2, true);
                activity.loadProgress++;
                BlueToothMainActivity.button28Bitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(activity.getResources(), R.drawable.button28, options),
                        BlueToothMainActivity.iconSize * 2, BlueToothMainActivity.iconSize * 2, true);
                activity.loadProgress++;
                BlueToothMainActivity.button29Bitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(activity.getResources(), R.drawable.button29, options),
                        BlueToothMainActivity.iconSize * 2, BlueToothMainActivity.iconSize * 2, true);
                activity.loadProgress++;
                BlueToothMainActivity.button30Bitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(activity.getResources(), R.drawable.button30, options),
                        BlueToothMainActivity.iconSize * 2, BlueToothMainActivity.iconSize * 2, true);
                activity.loadProgress++;
                BlueToothMainActivity.text0Bitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(activity.getResources(), R.drawable.text0, options),
                        BlueToothMainActivity.iconSize, BlueToothMainActivity.iconSize, true);
                activity.loadProgress++;
                BlueToothMainActivity.text1Bitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(activity.getResources(), R.drawable.text1, options),
                        BlueToothMainActivity.iconSize, BlueToothMainActivity.iconSize, true);
                activity.loadProgress++;
                BlueToothMainActivity.text2Bitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(activity.getResources(), R.drawable.text2, options),
                        BlueToothMainActivity.iconSize, BlueToothMainActivity.iconSize, true);
                activity.loadProgress++;
                BlueToothMainActivity.text3Bitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(activity.getResources(), R.drawable.text3, options),
                        BlueToothMainActivity.iconSize, BlueToothMainActivity.iconSize, true);
                activity.loadProgress++;
                BlueToothMainActivity.switch0Bitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(activity.getResources(), R.drawable.switch0, options),
                        BlueToothMainActivity.iconSize * 2, BlueToothMainActivity.iconSize, true);
                activity.loadProgress++;
                BlueToothMainActivity.switch0OffBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(activity.getResources(), R.drawable.switch0_off, options),
                        BlueToothMainActivity.iconSize * 2, BlueToothMainActivity.iconSize, true);
                activity.loadProgress++;
                BlueToothMainActivity.switch1Bitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(activity.getResources(), R.drawable.switch1, options),
                        BlueToothMainActivity.iconSize * 2, BlueToothMainActivity.iconSize, true);
                activity.loadProgress++;
                BlueToothMainActivity.switch1OffBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(activity.getResources(), R.drawable.switch1_off, options),
                        BlueToothMainActivity.iconSize * 2, BlueToothMainActivity.iconSize, true);
                activity.loadProgress++;
                // switch2 is tall rather than wide: one icon across and three icons high.
                BlueToothMainActivity.switch2Bitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(activity.getResources(), R.drawable.switch2, options),
                        BlueToothMainActivity.iconSize, BlueToothMainActivity.iconSize * 3, true);
                activity.loadProgress++;
                BlueToothMainActivity.switch2OffBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(activity.getResources(), R.drawable.switch2_off, options),
                        BlueToothMainActivity.iconSize, BlueToothMainActivity.iconSize * 3, true);
                activity.loadProgress++;
                BlueToothMainActivity.switch3Bitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(activity.getResources(), R.drawable.switch3, options),
                        BlueToothMainActivity.iconSize * 2, BlueToothMainActivity.iconSize * 2, true);
                activity.loadProgress++;
                BlueToothMainActivity.switch3OffBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(activity.getResources(), R.drawable.switch3_off, options),
                        BlueToothMainActivity.iconSize * 2, BlueToothMainActivity.iconSize * 2, true);
                activity.loadProgress++;
                BlueToothMainActivity.slider0Bitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(activity.getResources(), R.drawable.slider0, options),
                        BlueToothMainActivity.iconSize, BlueToothMainActivity.iconSize, true);
                activity.loadProgress++;
                BlueToothMainActivity.slider1Bitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(activity.getResources(), R.drawable.slider1, options),
                        BlueToothMainActivity.iconSize, BlueToothMainActivity.iconSize, true);
                activity.loadProgress++;
                BlueToothMainActivity.slider3Bitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(activity.getResources(), R.drawable.slider3, options),
                        BlueToothMainActivity.iconSize, BlueToothMainActivity.iconSize, true);
                activity.loadProgress++;
                BlueToothMainActivity.slider4Bitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(activity.getResources(), R.drawable.slider4, options),
                        BlueToothMainActivity.iconSize * 2, BlueToothMainActivity.iconSize * 2, true);
                activity.loadProgress++;
                BlueToothMainActivity.slider4BackgroundBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(activity.getResources(), R.drawable.slider4bg, options),
                        BlueToothMainActivity.iconSize * 2, BlueToothMainActivity.iconSize * 2, true);
                activity.loadProgress++;
                BlueToothMainActivity.slider5Bitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(activity.getResources(), R.drawable.slider5, options),
                        BlueToothMainActivity.iconSize * 2, BlueToothMainActivity.iconSize * 2, true);
                activity.loadProgress++;
                BlueToothMainActivity.slider5BackgroundBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(activity.getResources(), R.drawable.slider5bg, options),
                        BlueToothMainActivity.iconSize * 2, BlueToothMainActivity.iconSize * 2, true);
                activity.loadProgress++;
                BlueToothMainActivity.pad0Bitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(activity.getResources(), R.drawable.pad0, options),
                        BlueToothMainActivity.iconSize * 3, BlueToothMainActivity.iconSize * 3, true);
                activity.loadProgress++;
                BlueToothMainActivity.pad1Bitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(activity.getResources(), R.drawable.pad1, options),
                        BlueToothMainActivity.iconSize * 3, BlueToothMainActivity.iconSize * 3, true);
                activity.loadProgress++;
                BlueToothMainActivity.pad2BaseBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(activity.getResources(), R.drawable.pad2base, options),
                        BlueToothMainActivity.iconSize * 2, BlueToothMainActivity.iconSize * 2, true);
                activity.loadProgress++;
                BlueToothMainActivity.pad2TopBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(activity.getResources(), R.drawable.pad2top, options),
                        BlueToothMainActivity.iconSize * 2, BlueToothMainActivity.iconSize * 2, true);
                activity.loadProgress++;
                BlueToothMainActivity.acc0Bitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(activity.getResources(), R.drawable.acc0, options),
                        BlueToothMainActivity.iconSize, BlueToothMainActivity.iconSize, true);
                activity.loadProgress++;
                BlueToothMainActivity.accBorderBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(activity.getResources(), R.drawable.acc_border, options),
                        BlueToothMainActivity.iconSize * 3, BlueToothMainActivity.iconSize, true);
                activity.loadProgress++;
                Bitmap acc4 = BitmapFactory.decodeResource(activity.getResources(), R.drawable.acc4, options);
                int accSize = BlueToothMainActivity.iconSize;
                BlueToothMainActivity.acc4Bitmap = Bitmap.createScaledBitmap(acc4, (int) (accSize * 4.0F), accSize * 2, true);
                activity.loadProgress++;
                Bitmap acc4Bubble = BitmapFactory.decodeResource(activity.getResources(), R.drawable.acc4_bubble, options);
                // The bubble keeps a 50 to 96 ratio to the icon, so an iconSize of 96 gives 50
                // pixels and 144 gives 75.
                int bubbleSize = (int) (BlueToothMainActivity.iconSize * 50.0F / 96.0F);
                BlueToothMainActivity.acc4BubbleBitmap = Bitmap.createScaledBitmap(acc4Bubble, bubbleSize, bubbleSize, true);
                activity.loadProgress++;
                BlueToothMainActivity.acc5RollBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(activity.getResources(), R.drawable.acc5_roll, options),
                        BlueToothMainActivity.iconSize * 3, BlueToothMainActivity.iconSize, true);
                activity.loadProgress++;
                BlueToothMainActivity.acc6PitchBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(activity.getResources(), R.drawable.acc6_pitch, options),
                        BlueToothMainActivity.iconSize, BlueToothMainActivity.iconSize * 3, true);
                activity.loadProgress++;
                BlueToothMainActivity.ledBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(activity.getResources(), R.drawable.indicator_led, options),
                        BlueToothMainActivity.iconSize * 2, BlueToothMainActivity.iconSize * 2, true);
                activity.loadProgress++;
                BlueToothMainActivity.ledTopBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(activity.getResources(), R.drawable.indicator_led_top, options),
                        BlueToothMainActivity.iconSize * 2, BlueToothMainActivity.iconSize * 2, true);
                activity.loadProgress++;
                // The LED and speaker drawables are each decoded twice, once for a double-size
                // bitmap and once for a single-size one.
                BlueToothMainActivity.smallLedBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(activity.getResources(), R.drawable.indicator_led, options),
                        BlueToothMainActivity.iconSize, BlueToothMainActivity.iconSize, true);
                activity.loadProgress++;
                BlueToothMainActivity.smallLedTopBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(activity.getResources(), R.drawable.indicator_led_top, options),
                        BlueToothMainActivity.iconSize, BlueToothMainActivity.iconSize, true);
                activity.loadProgress++;
                BlueToothMainActivity.speakerBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(activity.getResources(), R.drawable.indicator_speaker, options),
                        BlueToothMainActivity.iconSize * 2, BlueToothMainActivity.iconSize * 2, true);
                activity.loadProgress++;
                BlueToothMainActivity.smallSpeakerBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(activity.getResources(), R.drawable.indicator_speaker, options),
                        BlueToothMainActivity.iconSize, BlueToothMainActivity.iconSize, true);
                activity.loadProgress++;
                BlueToothMainActivity.gaugeBackgroundBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(activity.getResources(), R.drawable.indicators_gauge_bg,
                        options), BlueToothMainActivity.iconSize * 3, BlueToothMainActivity.iconSize * 3, true);
                activity.loadProgress++;
                // The gauge needle is the one widget picture sized by needleWidth and needleHeight
                // instead of by iconSize.
                BlueToothMainActivity.gaugeNeedleBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(activity.getResources(),
                        R.drawable.indicators_gauge_needle, options), (int) BlueToothMainActivity.needleWidth,
                        (int) BlueToothMainActivity.needleHeight, true);
                activity.loadProgress++;
                BlueToothMainActivity.temperatureBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(activity.getResources(), R.drawable.indicators_temperature,
                        options), BlueToothMainActivity.iconSize, BlueToothMainActivity.iconSize * 5, true);
                activity.loadProgress++;
                BlueToothMainActivity.bubblesBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(activity.getResources(), R.drawable.indicators_bubbles, options),
                        BlueToothMainActivity.iconSize, BlueToothMainActivity.iconSize * 5, true);
                activity.loadProgress++;
                BlueToothMainActivity.progress1Bitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(activity.getResources(), R.drawable.indicators_progress1,
                        options), BlueToothMainActivity.iconSize * 6, BlueToothMainActivity.iconSize, true);
                activity.loadProgress++;
                BlueToothMainActivity.progress2Bitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(activity.getResources(), R.drawable.indicators_progress2,
                        options), BlueToothMainActivity.iconSize * 6, BlueToothMainActivity.iconSize, true);
                activity.loadProgress++;
                Bitmap terminalSend0 = BitmapFactory.decodeResource(activity.getResources(), R.drawable.terminal_send0, options);
                int sendSize0 = BlueToothMainActivity.iconSize;
                BlueToothMainActivity.terminalSend0Bitmap = Bitmap.createScaledBitmap(terminalSend0, (int) (sendSize0 * 3.0F), sendSize0, true);
                activity.loadProgress++;
                Bitmap terminalSend1 = BitmapFactory.decodeResource(activity.getResources(), R.drawable.terminal_send1, options);
                int sendSize1 = BlueToothMainActivity.iconSize;
                BlueToothMainActivity.terminalSend1Bitmap = Bitmap.createScaledBitmap(terminalSend1, (int) (sendSize1 * 5.0F), sendSize1, true);
                activity.loadProgress++;
                Bitmap terminalSend2 = BitmapFactory.decodeResource(activity.getResources(), R.drawable.terminal_send2, options);
                int sendSize2 = BlueToothMainActivity.iconSize;
                BlueToothMainActivity.terminalSend2Bitmap = Bitmap.createScaledBitmap(terminalSend2, (int) (sendSize2 * 8.0F), sendSize2, true);
                activity.loadProgress++;
                // The pager is as wide as the label "  10 of 10  " plus two arrow glyphs, with its
                // right edge half a margin in from pageRight. For pageRight 1000, margin 20 and a
                // total width of 300, pagerRight is 990, pagerLeft 690 and pagerCenter 840.
                float measureText = BlueToothMainActivity.pagePaint.measureText("  10 of 10  ");
                float pagerWidth = BlueToothMainActivity.arrowPaint.measureText("  \u25c0") * 2.0F + measureText;
                float pagerRight = activity.pageRight - BlueToothMainActivity.margin * 0.5F;
                activity.pagerRight = pagerRight;
                float pagerLeft = pagerRight - pagerWidth;
                activity.pagerLeft = pagerLeft;
                activity.pagerCenter = (pagerRight - pagerLeft) * 0.5F + pagerLeft;
                // Keep the splash screen up for at least its minimum duration
                for (long currentTimeMillis = System.currentTimeMillis(); currentTimeMillis - activity.splashStartTime < activity.splashDuration; currentTimeMillis = System.currentTimeMillis()) {
                    try {
                        Thread.sleep(25L);
                    } catch (InterruptedException ignored) {
                    }
                }
                // resourcesLoaded is set last, after the splash wait, and the redraw handling
                // below waits for it.
                activity.resourcesLoaded = true;
            }
            // The USB results picture is decoded only when asked for, with the same options as the
            // other bitmaps, and usbResultsReady then marks that it exists.
            if (BlueToothMainActivity.usbResultsRequested) {
                BlueToothMainActivity.usbResultsRequested = false;
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inScaled = false;
                options.inSampleSize = 1;
                options.inTargetDensity = 320;
                BlueToothMainActivity.usbResultsBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(activity.getResources(),
                        R.drawable.usb_results, options), (int) BlueToothMainActivity.usbResultsWidth,
                        (int) BlueToothMainActivity.usbResultsHeight, true);
                BlueToothMainActivity.usbResultsReady = true;
            }
            // The remaining flags are served in a fixed order each pass: helper update, panel
            // rebuild, panel change, layout rebuild, then layout change. A panelsChanged or
            // layoutChanged set by the back handling below is therefore served on the following
            // pass.
            if (BlueToothMainActivity.pendingHelperUpdate) {
                BlueToothMainActivity.pendingHelperUpdate = false;
                ConnectionHelper.handlePendingUpdate();
            }
            if (BlueToothMainActivity.panelsDirty) {
                BlueToothMainActivity.panelsDirty = false;
                activity.rebuildPanels();
            }
            if (BlueToothMainActivity.panelsChanged) {
                BlueToothMainActivity.panelsChanged = false;
                ScreenHelper.onPanelsChanged();
            }
            if (BlueToothMainActivity.layoutDirty) {
                BlueToothMainActivity.layoutDirty = false;
                activity.rebuildLayout();
            }
            if (BlueToothMainActivity.layoutChanged) {
                BlueToothMainActivity.layoutChanged = false;
                ScreenHelper.onLayoutChanged();
            }
            boolean redrawRequested = BlueToothMainActivity.redrawRequested;
            Handler uiHandler = activity.uiHandler;
            // A redraw raised before resources are loaded is not cleared, so it runs once loading
            // finishes. Whenever the ad is shown, hideAdRunnable is posted to the UI handler both
            // before and after refreshScreen.
            if (redrawRequested && activity.resourcesLoaded) {
                BlueToothMainActivity.redrawRequested = false;
                if (BlueToothMainActivity.adCreated && BlueToothMainActivity.adVisible) {
                    uiHandler.post(activity.hideAdRunnable);
                }
                BlueToothMainActivity.refreshScreen();
                if (BlueToothMainActivity.adCreated && BlueToothMainActivity.adVisible) {
                    uiHandler.post(activity.hideAdRunnable);
                }
            }
            // Back leaves screens 2, 3, 7, 8, 9 and 10 for screen 0. Screens 10 and 8 also set
            // panelsChanged and screen 3 sets layoutChanged; screens 10, 9, 3 and 7 run a
            // ViewRemoveRunnable on the UI thread with ids 0, 1, 2 and 3. From any other screen
            // back only refreshes.
            if (BlueToothMainActivity.backRequested) {
                BlueToothMainActivity.backRequested = false;
                int screen = BlueToothMainActivity.currentScreen;
                if (screen == 2) {
                    BlueToothMainActivity.currentScreen = 0;
                } else if (screen == 10) {
                    BlueToothMainActivity.currentScreen = 0;
                    BlueToothMainActivity.panelsChanged = true;
                    activity.runOnUiThread(new ViewRemoveRunnable(0));
                } else if (screen == 9) {
                    BlueToothMainActivity.currentScreen = 0;
                    activity.runOnUiThread(new ViewRemoveRunnable(1));
                } else if (screen == 8) {
                    BlueToothMainActivity.currentScreen = 0;
                    BlueToothMainActivity.panelsChanged = true;
                } else if (screen == 3) {
                    BlueToothMainActivity.currentScreen = 0;
                    BlueToothMainActivity.layoutChanged = true;
                    activity.runOnUiThread(new ViewRemoveRunnable(2));
                } else if (screen == 7) {
                    BlueToothMainActivity.currentScreen = 0;
                    activity.runOnUiThread(new ViewRemoveRunnable(3));
                }
                if (BlueToothMainActivity.adCreated && BlueToothMainActivity.adVisible) {
                    uiHandler.post(activity.hideAdRunnable);
                }
                BlueToothMainActivity.refreshScreen();
                if (BlueToothMainActivity.adCreated && BlueToothMainActivity.adVisible) {
                    uiHandler.post(activity.hideAdRunnable);
                }
            }
            // updateFrame is called on every pass, whether or not any flag was served.
            activity.updateFrame();
            try {
                Thread.sleep(5L);
            } catch (InterruptedException ignored) {
            }
        }
    }

    @Override
    public final void run() {
        // Short cases return after one action. Ids 8, 10, 11, 12 and 13 stay in loops until their
        // stop flags change, so they hold the calling thread; ids 9 and 14 post this same object
        // again through workHandler, and id 1 posts activity.consentRunnable instead of looping.
        switch (taskId) {
            // Removes the ad view from rootLayout and marks it hidden; when no ad exists or it is
            // already hidden nothing happens, so extra posts of this task have no effect.
            case 0:
                if (BlueToothMainActivity.adCreated && BlueToothMainActivity.adVisible) {
                    BlueToothMainActivity.rootLayout.removeView(BlueToothMainActivity.adView);
                    BlueToothMainActivity.adVisible = false;
                }
                return;
            case 1:
                // The first run asks for consent and checks again after 2500 ms; later runs poll
                // the consent store every 250 ms until the stored status is 1 or 3.
                if (BlueToothMainActivity.firstConsentCheck) {
                    BlueToothMainActivity.firstConsentCheck = false;
                    activity.requestConsent();
                    activity.consentHandler.postDelayed(activity.consentRunnable, 2500L);
                } else {
                    // ready is read under store.lock; until the store reports ready the status
                    // counts as 0, which keeps the polling going.
                    ConsentStore store = activity.consentStore;
                    boolean ready;
                    synchronized (store.lock) {
                        ready = store.ready;
                    }
                    int status;
                    if (!ready) {
                        status = 0;
                    } else {
                        status = store.storage.preferences.getInt("consent_status", 0);
                    }
                    if (status != 1 && status != 3) {
                        ConsentStore store1 = activity.consentStore;
                        boolean ready1;
                        synchronized (store1.lock) {
                            ready1 = store1.ready;
                        }
                        // consentStatus is refreshed on every poll, reading ready under the lock
                        // again before the preference.
                        BlueToothMainActivity.consentStatus = ready1 ? store1.storage.preferences.getInt("consent_status", 0) : 0;
                        activity.consentHandler.postDelayed(activity.consentRunnable, 250L);
                    } else {
                        BlueToothMainActivity.consentResolved = true;
                        ConsentStore store1 = activity.consentStore;
                        boolean ready1;
                        synchronized (store1.lock) {
                            ready1 = store1.ready;
                        }
                        BlueToothMainActivity.consentStatus = ready1 ? store1.storage.preferences.getInt("consent_status", 0) : 0;
                        // The current request configuration is copied into a builder field by
                        // field. A child-directed or under-age tag outside -1, 0 and 1 is passed
                        // in a message to uu.g instead, and the builder keeps its own value for
                        // it.
                        AdRequestSettings current = MobileAdsHolder.getInstance().requestConfiguration;
                        RequestConfigBuilder builder = new RequestConfigBuilder();
                        int childTag = current.tagForChildDirectedTreatment;
                        if (childTag != -1 && childTag != 0 && childTag != 1) {
                            uu.g("Invalid value passed to setTagForChildDirectedTreatment: " + childTag);
                        } else {
                            builder.tagForChildDirectedTreatment = childTag;
                        }
                        int underAgeTag = current.tagForUnderAgeOfConsent;
                        if (underAgeTag != -1 && underAgeTag != 0 && underAgeTag != 1) {
                            uu.g("Invalid value passed to setTagForUnderAgeOfConsent: " + underAgeTag);
                        } else {
                            builder.tagForUnderAgeOfConsent = underAgeTag;
                        }
                        // The copied rating is replaced a few lines below by "PG", so the tags and
                        // the test device ids are what carries over from the old configuration.
                        builder.setMaxAdContentRating(current.maxAdContentRating);
                        ((List) builder.testDeviceIds).clear();
                        // The builder's list is emptied before the old ids are added, so they are
                        // not doubled; a null list leaves it empty.
                        List testDeviceIds = current.testDeviceIds;
                        if (testDeviceIds != null) {
                            ((List) builder.testDeviceIds).addAll(testDeviceIds);
                        }
                        builder.setMaxAdContentRating("PG");
                        AdRequestSettings updated = new AdRequestSettings(builder.tagForChildDirectedTreatment, builder.tagForUnderAgeOfConsent,
                                (String) builder.maxAdContentRating, (List) builder.testDeviceIds, (PersonalizationState) builder.personalizationState);
                        // The new configuration replaces the old one under holder.lock,
                        // adsConfigured is set, and adsInitRunnable is posted 20 ms later.
                        MobileAdsHolder holder = MobileAdsHolder.getInstance();
                        synchronized (holder.lock) {
                            holder.requestConfiguration = updated;
                        }
                        BlueToothMainActivity.adsConfigured = true;
                        activity.consentHandler.postDelayed(activity.adsInitRunnable, 20L);
                    }
                }
                return;
            case 2:
                // Nothing happens while the activity is paused or closing. Otherwise the ad view
                // is created if it does not exist yet, and it is added to rootLayout only while
                // screen 0 is shown and it is not already there.
                if (!activity.isPaused && !activity.isClosing) {
                    if (!BlueToothMainActivity.adCreated) {
                        activity.createAdView();
                    }
                    if (BlueToothMainActivity.adCreated && !BlueToothMainActivity.adVisible && BlueToothMainActivity.currentScreen == 0) {
                        BlueToothMainActivity.rootLayout.addView(BlueToothMainActivity.adView);
                        BlueToothMainActivity.adVisible = true;
                    }
                }
                return;
            // Ids 3, 5, 6, 16, 17 and 18 show the same long toast at the default position; ids 4,
            // 7, 15 and any unlisted id show it centered, as gravity 17 is Gravity.CENTER.
            // Duration 1 is Toast.LENGTH_LONG, and each toast is kept in the static toast field.
            case 3:
                (BlueToothMainActivity.toast = Toast.makeText(activity.getApplicationContext(),
                        "unable to create/access acmeapps directory!", 1)).show();
                return;
            case 4:
                (BlueToothMainActivity.toast = Toast.makeText(activity.getApplicationContext(),
                        "unable to create/access acmeapps directory!", 1)).setGravity(17, 0, 0);
                BlueToothMainActivity.toast.show();
                return;
            case 5:
                (BlueToothMainActivity.toast = Toast.makeText(activity.getApplicationContext(),
                        "unable to create/access acmeapps directory!", 1)).show();
                return;
            case 6:
                (BlueToothMainActivity.toast = Toast.makeText(activity.getApplicationContext(),
                        "unable to create/access acmeapps directory!", 1)).show();
                return;
            case 7:
                (BlueToothMainActivity.toast = Toast.makeText(activity.getApplicationContext(),
                        "unable to create/access acmeapps directory!", 1)).setGravity(17, 0, 0);
                BlueToothMainActivity.toast.show();
                return;
            // Runs the serial parser until readerRunning is cleared.
            case 8:
                processSerialInput();
                return;
            case 9:
                // Each timer of the current panel sends its text once more than twice its interval
                // has passed since its last send; with an interval of 100 ms that is after more
                // than 200 ms, checked on a 50 ms tick. Nothing is sent until connectedAt is
                // positive.
                System.currentTimeMillis();
                if (activity.connectedAt > 0L && BlueToothMainActivity.timerCounts[BlueToothMainActivity.currentPanel] > 0) {
                    for (int i = 0; i < BlueToothMainActivity.timerCounts[BlueToothMainActivity.currentPanel]; i++) {
                        long now = System.currentTimeMillis();
                        int interval = BlueToothMainActivity.timerIntervals[i][BlueToothMainActivity.currentPanel];
                        long[][] lastSent = BlueToothMainActivity.timerLastSent;
                        // Only the current panel's timers are checked; the lastSent times of
                        // timers on other panels stay as they were.
                        if (now - lastSent[i][BlueToothMainActivity.currentPanel] > interval * 2) {
                            String text = BlueToothMainActivity.timerTexts[i][BlueToothMainActivity.currentPanel];
                            BlueToothMainActivity.sendTimedValue(BlueToothMainActivity.timerIds[i][BlueToothMainActivity.currentPanel], text,
                                    BlueToothMainActivity.timerFlags[i][BlueToothMainActivity.currentPanel]);
                            lastSent[i][BlueToothMainActivity.currentPanel] = now;
                        }
                    }
                }
                // The task posts itself again every 50 ms whatever happened above, so it keeps
                // running while disconnected too.
                activity.workHandler.postDelayed(this, 50);
                return;
            case 10:
                runLoaderLoop();
                return;
            case 11:
                // Sets fileWorkerRunning itself on entry, then serves clear, load and save
                // requests every 100 ms until that flag is cleared.
                BlueToothMainActivity.fileWorkerRunning = true;
                while (BlueToothMainActivity.fileWorkerRunning) {
                    if (BlueToothMainActivity.clearRequested) {
                        ScreenHelper.clearImport();
                        BlueToothMainActivity.clearRequested = false;
                        BlueToothMainActivity.importActive = false;
                    }
                    // Here exporting marks a pending load from one of three sources: a URL when
                    // loadFromUrl is set, the built-in content when loadBuiltIn is set, or a file
                    // under storageDir otherwise. The flag is cleared after every attempt, so a
                    // failed load is not retried, and while it is set the collecting branch of the
                    // serial parser does not parse bytes.
                    if (BlueToothMainActivity.exporting) {
                        if (BlueToothMainActivity.loadFromUrl) {
                            URL url;
                            boolean failed;
                            try {
                                url = new URL(activity.sourceUrl);
                                failed = false;
                            } catch (MalformedURLException e) {
                                e.printStackTrace();
                                url = null;
                                failed = true;
                            }
                            if (failed) {
                                ScreenHelper.showStatus(3, "ERROR: Url could not be formed");
                            } else {
                                URLConnection connection = null;
                                try {
                                    connection = url.openConnection();
                                    // The 10000 ms timeout applies to opening the connection.
                                    connection.setConnectTimeout(10000);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    failed = true;
                                }
                                if (connection != null && !failed) {
                                    InputStream inputStream = null;
                                    boolean opened = true;
                                    try {
                                        inputStream = connection.getInputStream();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                        ScreenHelper.showStatus(3, "ERROR: Could not find or access file at url");
                                        opened = false;
                                    }
                                    if (opened) {
                                        if (inputStream == null) {
                                            ScreenHelper.showStatus(3, "ERROR: Could not find or access file at url");
                                        } else {
                                            BlueToothMainActivity.fileReader = null;
                                            BlueToothMainActivity.fileContent = new StringBuilder();
                                            boolean readOk = false;
                                            try {
                                                // Lines are read as UTF-8 and each is stored
                                                // followed by "\n", so CRLF line ends become "\n"
                                                // and non-empty content always ends with "\n".
                                                BlueToothMainActivity.fileReader = new BufferedReader(new InputStreamReader(inputStream,
                                                        "UTF-8"));
                                                while (true) {
                                                    String line = BlueToothMainActivity.fileReader.readLine();
                                                    if (line == null) {
                                                        break;
                                                    }
                                                    BlueToothMainActivity.fileContent.append(line);
                                                    BlueToothMainActivity.fileContent.append('\n');
                                                }
                                                readOk = true;
                                            } catch (FileNotFoundException e) {
                                                ScreenHelper.showStatus(3, "ERROR: File not found");
                                            } catch (IOException e) {
                                                e.printStackTrace();
                                                ScreenHelper.showStatus(3, "Error reading file");
                                            } finally {
                                                // The reader is closed in finally on success and
                                                // failure alike; closing a BufferedReader also
                                                // closes the stream under it.
                                                BufferedReader reader = BlueToothMainActivity.fileReader;
                                                if (reader != null) {
                                                    try {
                                                        reader.close();
                                                    } catch (IOException e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            }
                                            // onFileLoaded gets 1 for a URL, 2 for built-in
                                            // content and 0 for a file, and only a complete read
                                            // reaches it. URL errors show their status with code
                                            // 3, file errors with code 1.
                                            if (readOk && !failed) {
                                                ScreenHelper.onFileLoaded(1);
                                            }
                                        }
                                    }
                                } else {
                                    ScreenHelper.showStatus(3, "ERROR: Could not connect to url");
                                }
                            }
                            BlueToothMainActivity.exporting = false;
                            BlueToothMainActivity.loadFromUrl = false;
                        } else if (BlueToothMainActivity.loadBuiltIn) {
                            ScreenHelper.onFileLoaded(2);
                            BlueToothMainActivity.exporting = false;
                            BlueToothMainActivity.loadBuiltIn = false;
                        } else {
                            String statusText = ScreenHelper.statusText;
                            // Loading needs the external storage state "mounted", otherwise only a
                            // status is shown. FileReader decodes with the platform default
                            // charset, unlike the UTF-8 of the URL path.
                            if ("mounted".equals(Environment.getExternalStorageState())) {
                                File file = new File(BlueToothMainActivity.storageDir, BlueToothMainActivity.loadFileName);
                                BlueToothMainActivity.fileReader = null;
                                BlueToothMainActivity.fileContent = new StringBuilder();
                                boolean readOk = false;
                                try {
                                    BlueToothMainActivity.fileReader = new BufferedReader(new FileReader(file));
                                    while (true) {
                                        String line = BlueToothMainActivity.fileReader.readLine();
                                        if (line == null) {
                                            break;
                                        }
                                        BlueToothMainActivity.fileContent.append(line);
                                        BlueToothMainActivity.fileContent.append('\n');
                                    }
                                    readOk = true;
                                } catch (FileNotFoundException e) {
                                    ScreenHelper.showStatus(1, "ERROR: File not found");
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    ScreenHelper.showStatus(1, "Error reading file");
                                } finally {
                                    BufferedReader reader = BlueToothMainActivity.fileReader;
                                    if (reader != null) {
                                        try {
                                            reader.close();
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                                if (readOk) {
                                    ScreenHelper.onFileLoaded(0);
                                }
                            } else {
                                ScreenHelper.showStatus(1, "Unable to access file");
                            }
                            BlueToothMainActivity.exporting = false;
                            // Only loadFromFile is cleared in this branch; loadFromUrl and
                            // loadBuiltIn were already false for the code to get here.
                            BlueToothMainActivity.loadFromFile = false;
                        }
                    }
                    // Saving writes saveContent in the platform default charset, replacing any
                    // file of that name; try-with-resources closes the stream on every path.
                    if (BlueToothMainActivity.saveRequested) {
                        String statusText = ScreenHelper.statusText;
                        if ("mounted".equals(Environment.getExternalStorageState())) {
                            File file = new File(BlueToothMainActivity.storageDir, BlueToothMainActivity.saveFileName);
                            boolean saved = false;
                            try (FileOutputStream stream = new FileOutputStream(file)) {
                                stream.write(BlueToothMainActivity.saveContent.getBytes());
                                stream.flush();
                                saved = true;
                            } catch (FileNotFoundException e) {
                                ScreenHelper.showStatus(1, "ERROR: File not found");
                            } catch (IOException e) {
                                ScreenHelper.showStatus(1, "ERROR: IO Exception");
                            }
                            if (saved) {
                                ScreenHelper.showStatus(1, "File saved ok");
                            }
                        } else {
                            ScreenHelper.showStatus(1, "ERROR: disk not found");
                        }
                        // saveCount rises once per request, saved or not, and saveRequested is
                        // cleared last.
                        BlueToothMainActivity.saveCount++;
                        BlueToothMainActivity.saveRequested = false;
                    }
                    try {
                        Thread.sleep(100L);
                    } catch (InterruptedException ignored) {
                    }
                }
                return;
            case 12:
                // Serves connect and close requests and copies incoming bytes into receiveBuffer,
                // pausing 25 ms per pass, until connectionThreadRunning is cleared.
                while (true) {
                    if (!activity.connectionThreadRunning) {
                        return;
                    }
                    // socket.connect blocks until it connects or fails, so the loop does nothing
                    // else meanwhile. A null socket counts as a failed connect.
                    if (activity.connectRequested) {
                        BluetoothSocket socket = activity.socket;
                        boolean connectedOk = socket != null;
                        if (connectedOk) {
                            try {
                                socket.connect();
                            } catch (IOException e) {
                                e.printStackTrace();
                                connectedOk = false;
                            }
                        }
                        if (connectedOk) {
                            activity.connectRequested = false;
                            BlueToothMainActivity.connected = true;
                            BlueToothMainActivity.connectedName = BlueToothMainActivity.deviceName;
                            BlueToothMainActivity.connectedAddress = BlueToothMainActivity.deviceAddress;
                            BlueToothMainActivity.connecting = false;
                            InputStream stream = null;
                            OutputStream outputStream = null;
                            // If fetching a stream throws, any stream not fetched before the
                            // exception stays null, and the null is still stored below.
                            try {
                                stream = activity.socket.getInputStream();
                                outputStream = activity.socket.getOutputStream();
                            } catch (IOException ignored) {
                            }
                            activity.inputStream = stream;
                            BlueToothMainActivity.outputStream = outputStream;
                            // The reader thread is started only once; a reconnect reuses the one
                            // already running.
                            if (!BlueToothMainActivity.readerRunning) {
                                BlueToothMainActivity.readerRunning = true;
                                activity.startReaderThread();
                            }
                            BlueToothMainActivity.collecting = false;
                            // The reader zeroes both indexes and counters when it sees this flag,
                            // so a new connection starts at ring position 0 with no leftover
                            // bytes. collecting is cleared just above so the reader is in the
                            // branch that checks the flag. Reading starts only once the reset is
                            // done, so the first bytes of the new connection are not zeroed away.
                            BlueToothMainActivity.resetRequested = true;
                            while (BlueToothMainActivity.resetRequested && BlueToothMainActivity.readerRunning) {
                                try {
                                    Thread.sleep(1L);
                                } catch (InterruptedException ignored) {
                                }
                            }
                            activity.streamsOpen = true;
                            BlueToothMainActivity.canSend = true;
                            // The refresh after connecting happens only when both refreshOnConnect
                            // and autoConnectPending are set, and it clears autoConnectPending so
                            // it happens once.
                            if (BlueToothMainActivity.refreshOnConnect && BlueToothMainActivity.autoConnectPending) {
                                if (BlueToothMainActivity.adCreated && BlueToothMainActivity.adVisible) {
                                    activity.uiHandler.post(activity.hideAdRunnable);
                                }
                                BlueToothMainActivity.refreshScreen();
                                BlueToothMainActivity.autoConnectPending = false;
                                if (BlueToothMainActivity.adCreated && BlueToothMainActivity.adVisible) {
                                    activity.uiHandler.post(activity.hideAdRunnable);
                                }
                            }
                        } else {
                            // A failed connect clears the request, so nothing is retried until a
                            // new one is made, and runs DispatchTask 23 on the UI thread.
                            BlueToothMainActivity.connecting = false;
                            activity.connectRequested = false;
                            activity.runOnUiThread(new DispatchTask(23, this));
                        }
                    }
                    // Closing nulls both streams but touches neither the socket nor streamsOpen;
                    // reading then stops because inputStream is null.
                    if (activity.closeRequested) {
                        InputStream stream = activity.inputStream;
                        if (stream != null) {
                            try {
                                stream.close();
                            } catch (Exception ignored) {
                            }
                            activity.inputStream = null;
                        }
                        OutputStream outputStream = BlueToothMainActivity.outputStream;
                        if (outputStream != null) {
                            try {
                                outputStream.close();
                            } catch (Exception ignored) {
                            }
                            BlueToothMainActivity.outputStream = null;
                        }
                        activity.closeRequested = false;
                    }
                    byte[] chunk = new byte[1024];
                    if (activity.streamsOpen) {
                        // Only read when the ring buffer has room for a full chunk
                        int readPosition = activity.deviceIndex;
                        int writePosition = BlueToothMainActivity.writeIndex;
                        // Free room is the distance from writeIndex forward to deviceIndex around
                        // the 10000-slot ring, and equal positions mean an empty ring with room
                        // 10000. For deviceIndex 500 and writeIndex 9000 the room is 10500 - 9000
                        // = 1500 and a read happens; for deviceIndex 9100 it is 100 and reading
                        // waits for the parser.
                        if (readPosition <= writePosition) {
                            readPosition += 10000;
                        }
                        if (readPosition - writePosition > 1024) {
                            InputStream stream = activity.inputStream;
                            if (stream != null) {
                                try {
                                    // available() is checked first so read does not block, which
                                    // keeps the loop free to serve close and connect requests.
                                    if (stream.available() > 0) {
                                        int read = activity.inputStream.read(chunk);
                                        if (read > 0) {
                                            for (int i = 0; i < read; i++) {
                                                BlueToothMainActivity.receiveBuffer[BlueToothMainActivity.writeIndex] = chunk[i];
                                                // bytesReceived is what the parser compares with
                                                // scanStart, so it rises only after the byte is
                                                // already in the buffer.
                                                BlueToothMainActivity.bytesReceived += 1L;
                                                if (++BlueToothMainActivity.writeIndex >= 10000) {
                                                    BlueToothMainActivity.writeIndex = 0;
                                                }
                                            }
                                        }
                                    }
                                } catch (IOException e) {
                                    // A lost link stops the reading; the thread goes on serving
                                    // close and connect requests.
                                    activity.streamsOpen = false;
                                }
                            }
                        }
                    }
                    // With one read per pass, the loop takes in at most 1024 bytes per 25 ms
                    // pause.
                    if (activity.connectionThreadRunning) {
                        try {
                            Thread.sleep(25L);
                        } catch (InterruptedException ignored) {
                        }
                    }
                }
            case 13:
                // While on screen 2, switches that are on resend their text, and active sliders and
                // held pads resend their value, once per repeat interval, on a 5 ms tick. lastSent is updated before
                // sending. An interval of 0 sends on every pass, roughly every 5 ms.
                while (!activity.senderStopped) {
                    // Only screen 2 repeats anything; on other screens the loop just sleeps.
                    if (BlueToothMainActivity.currentScreen == 2) {
                        for (int i = 0; i < BlueToothMainActivity.switchCounts[BlueToothMainActivity.currentPanel]; i++) {
                            if (BlueToothMainActivity.switchRepeatEnabled[i][BlueToothMainActivity.currentPanel]
                                    && BlueToothMainActivity.switchStates[i][BlueToothMainActivity.currentPanel]) {
                                int interval = BlueToothMainActivity.switchRepeatTimes[i][BlueToothMainActivity.currentPanel];
                                long currentTimeMillis = System.currentTimeMillis();
                                long[] lastSent = BlueToothMainActivity.switchLastSendTimes[i];
                                int panel = BlueToothMainActivity.currentPanel;
                                if (currentTimeMillis - lastSent[panel] >= interval) {
                                    lastSent[panel] = currentTimeMillis;
                                    BlueToothMainActivity.sendText(BlueToothMainActivity.switchLabels[i][BlueToothMainActivity.currentPanel]);
                                }
                            }
                        }
                        // Sliders resend their current value through sendSliderValue with their
                        // index, while switches resend their label text through sendText.
                        for (int i = 0; i < BlueToothMainActivity.sliderCounts[BlueToothMainActivity.currentPanel]; i++) {
                            if (BlueToothMainActivity.sliderRepeat[i][BlueToothMainActivity.currentPanel]
                                    && BlueToothMainActivity.sliderActive[i][BlueToothMainActivity.currentPanel]) {
                                int interval = BlueToothMainActivity.sliderRepeatInterval[i][BlueToothMainActivity.currentPanel];
                                long currentTimeMillis = System.currentTimeMillis();
                                long[] lastSent = BlueToothMainActivity.sliderLastSent[i];
                                int panel = BlueToothMainActivity.currentPanel;
                                if (currentTimeMillis - lastSent[panel] >= interval) {
                                    lastSent[panel] = currentTimeMillis;
                                    BlueToothMainActivity.sendSliderValue(i, BlueToothMainActivity.sliderValues[i][BlueToothMainActivity.currentPanel]);
                                }
                            }
                        }
                        // Pads are checked against padLastSendTimes and padRepeatTimes, but this
                        // loop does not update the send time itself; resendPad is called whenever
                        // the interval has passed.
                        for (int i = 0; i < BlueToothMainActivity.padCounts[BlueToothMainActivity.currentPanel]; i++) {
                            int panel = BlueToothMainActivity.currentPanel;
                            if (BlueToothMainActivity.padRepeatEnabled[i][panel] && BlueToothMainActivity.padTouched[i][panel]
                                    && System.currentTimeMillis() - BlueToothMainActivity.padLastSendTimes[i][panel]
                                    >= BlueToothMainActivity.padRepeatTimes[i][panel]) {
                                BlueToothMainActivity.resendPad(i);
                            }
                        }
                    }
                    try {
                        Thread.sleep(5L);
                    } catch (InterruptedException ignored) {
                    }
                }
                return;
            case 14:
                {
                    // Polls the adapter every 150 ms until it is on; the task posts itself again,
                    // so each run checks only once.
                    int state = BlueToothMainActivity.bluetoothAdapter.getState();
                    // 12 is BluetoothAdapter.STATE_ON
                    if (state != 12) {
                        activity.workHandler.postDelayed(this, 150L);
                    } else {
                        // Once on, onBluetoothEnabled runs and auto-connect starts only if
                        // enabled, pending and not skipped: mode 0 connects a classic socket, and
                        // mode 1 clears the selection and device count and starts an LE scan,
                        // which also needs locationGranted and the fine-location permission, where
                        // 0 is PackageManager.PERMISSION_GRANTED.
                        activity.isBluetoothOn = true;
                        activity.onBluetoothEnabled();
                        int connectionType = BlueToothMainActivity.connectionMode;
                        if (connectionType == 0) {
                            if (BlueToothMainActivity.autoConnectEnabled && !activity.skipAutoConnect && BlueToothMainActivity.autoConnectPending) {
                                activity.connectClassic();
                            }
                        } else if (connectionType == 1 && BlueToothMainActivity.autoConnectEnabled && BlueToothMainActivity.locationGranted && !activity.skipAutoConnect
                                && BlueToothMainActivity.autoConnectPending
                                && activity.checkSelfPermission("android.permission.ACCESS_FINE_LOCATION") == 0) {
                            activity.selectedDevice = -1;
                            activity.deviceCount = 0;
                            BlueToothMainActivity.bluetoothAdapter.startLeScan(activity.leScanCallback);
                            activity.discovering = true;
                        }
                        // skipAutoConnect is cleared on every enable, so it suppresses only one
                        // auto-connect.
                        activity.skipAutoConnect = false;
                    }
                    return;
                }
            // Same message as the other toast ids; 15 is centered, 16 to 18 are not.
            case 15:
                (BlueToothMainActivity.toast = Toast.makeText(activity.getApplicationContext(),
                        "unable to create/access acmeapps directory!", 1)).setGravity(17, 0, 0);
                BlueToothMainActivity.toast.show();
                return;
            case 16:
                (BlueToothMainActivity.toast = Toast.makeText(activity.getApplicationContext(),
                        "unable to create/access acmeapps directory!", 1)).show();
                return;
            case 17:
                (BlueToothMainActivity.toast = Toast.makeText(activity.getApplicationContext(),
                        "unable to create/access acmeapps directory!", 1)).show();
                return;
            case 18:
                (BlueToothMainActivity.toast = Toast.makeText(activity.getApplicationContext(),
                        "unable to create/access acmeapps directory!", 1)).show();
                return;
            // Any id without its own case shows the centered toast.
            default:
                (BlueToothMainActivity.toast = Toast.makeText(activity.getApplicationContext(),
                        "unable to create/access acmeapps directory!", 1)).setGravity(17, 0, 0);
                BlueToothMainActivity.toast.show();
                return;
        }
    }

}
