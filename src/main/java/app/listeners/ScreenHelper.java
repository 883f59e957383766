package app.listeners;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.SoundPool;
import android.widget.TextView;
import android.widget.Toast;

import com.ralvalor.arduinobluetooth.BlueToothMainActivity;
import com.ralvalor.arduinobluetooth.KwlFileParser;
import com.ralvalor.arduinobluetooth.R;

import java.util.ArrayList;

/**
 * Screen-level helpers for the worker threads: the bitmaps the render loop draws besides the
 * loader's, status messages, and turning loaded *.kwl text into panels.
 */
public final class ScreenHelper {
    /** The activity that owns the screen; set in its onCreate. */
    public static BlueToothMainActivity activity;
    /** The last status message shown. */
    public static volatile String statusText = "";

    /**
     * Only static members; the class is never instantiated.
     */
    private ScreenHelper() {
    }

    /** Loads the sounds, and the bitmaps that the render loop draws and the loader does not load. */
    public static void prepareResources() {
        // At most four sounds play at once; a fifth play call stops the lowest-priority, then
        // oldest, stream.
        SoundPool sounds = new SoundPool.Builder().setMaxStreams(4).build();
        // load returns the sound's ID at once and decodes in the background; these IDs are what
        // play is later called with.
        BlueToothMainActivity.clickSoundId = sounds.load(activity, R.raw.click, 1);
        BlueToothMainActivity.scrollSoundId = sounds.load(activity, R.raw.scroll, 1);
        BlueToothMainActivity.soundSound1 = sounds.load(activity, R.raw.sound1, 1);
        BlueToothMainActivity.soundSound4 = sounds.load(activity, R.raw.sound4, 1);
        BlueToothMainActivity.soundSound5 = sounds.load(activity, R.raw.sound5, 1);
        BlueToothMainActivity.soundTweet = sounds.load(activity, R.raw.tweet, 1);
        BlueToothMainActivity.soundAbc = sounds.load(activity, R.raw.abc, 1);
        BlueToothMainActivity.soundPool = sounds;
        // Run after computeScreenGeometry: sideButtonWidth, iconSize and saveIconSrc come from it,
        // and before then the sizes would give one-pixel bitmaps.
        float button = BlueToothMainActivity.sideButtonWidth;
        activity.canvasBitmap = load(R.drawable.library_banner, BlueToothMainActivity.screenWidth, BlueToothMainActivity.screenHeight * 0.1f);
        activity.gridButtonBitmap = load(R.drawable.grid_button, button, button);
        BlueToothMainActivity.backButtonBitmap = load(R.drawable.back_button, button, button);
        BlueToothMainActivity.knobBitmap = load(R.drawable.slider_knob, BlueToothMainActivity.iconSize, BlueToothMainActivity.iconSize);
        // One strip three menu icons wide; saveIconSrc, loadIconSrc and webIconSrc cut it into
        // thirds.
        activity.menuIconsBitmap = load(R.drawable.menu_icons, activity.saveIconSrc.width() * 3, activity.saveIconSrc.height());
    }

    private static Bitmap load(int id, float width, float height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // No density scaling on decode, so each bitmap is resampled once, straight from its source
        // pixels to the target size.
        options.inScaled = false;
        // Sizes are truncated and kept at 1 or more, because createScaledBitmap rejects a zero
        // width or height.
        return Bitmap.createScaledBitmap(BitmapFactory.decodeResource(activity.getResources(), id, options),
                Math.max(1, (int) width), Math.max(1, (int) height), true);
    }

    /**
     * Shows a status message from any thread. The channel says where it came from: 0 clipboard,
     * 1 file, 2 *.kwl errors, 3 web link.
     */
    public static void showStatus(int channel, final String message) {
        // Set on the calling thread before the toast is queued, so a reader sees the message even
        // before it shows.
        statusText = message;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Built on the UI thread because a Toast needs a Looper; the last toast shown
                // stays in the shared toast field.
                BlueToothMainActivity.toast = Toast.makeText(activity.getApplicationContext(), message, Toast.LENGTH_LONG);
                BlueToothMainActivity.toast.show();
            }
        });
    }

    /** Drops text that was loaded for an import and not yet used. */
    public static void clearImport() {
        BlueToothMainActivity.fileContent.setLength(0);
    }

    /**
     * Parses the loaded *.kwl text line by line into the panels. The source is 0 for a file,
     * 1 for a web link and 2 for pasted text (enteredText). Unless all panels are being loaded
     * (exportKeepConnection), the text may only change the current panel: the parser refuses
     * select_panel, clear_all_panels and clearing another panel. A lone "*" ends the text.
     */
    public static void onFileLoaded(int source) {
        String text = source == 2 ? BlueToothMainActivity.enteredText : BlueToothMainActivity.fileContent.toString();
        // The -1 limit keeps trailing empty lines, so index i is always line i + 1 of the text;
        // "\r\n" and "\n" line ends both split.
        String[] lines = text.split("\r?\n", -1);
        // Edits are limited to the current panel unless all panels are loaded; the flag is cleared
        // after the loop, however it ends.
        BlueToothMainActivity.loadingAllPanels = BlueToothMainActivity.exportKeepConnection;
        for (int i = 0; i < lines.length; i++) {
            // The end marker may carry spaces; nothing after it is parsed.
            if (lines[i].trim().equals("*")) break;
            BlueToothMainActivity.currentLine = lines[i];
            int code = KwlFileParser.processLine(i + 1);
            if (code > 0) {
                KwlFileParser.reportError(code, i + 1, lines[i]);
                // Codes 1-199 are reported and parsing goes on with the next line; codes of 200
                // and above are reported and end the load.
                if (code >= 200) break;
            }
        }
        BlueToothMainActivity.loadingAllPanels = false;
        // The loaded text is used once, so a later load starts from an empty buffer.
        BlueToothMainActivity.fileContent.setLength(0);
        BlueToothMainActivity.panelsChanged = true;
    }

    /** The panels changed: their thumbnails and the current panel's layout are worked out again. */
    public static void onPanelsChanged() {
        activity.rebuildPanels();
    }

    /** The screen's layout changed: the geometry is worked out again. */
    public static void onLayoutChanged() {
        activity.rebuildLayout();
    }

    /** Editor tab 11: the full-screen view shows the terminal's lines, one per row. */
    public static void showTerminal(ArrayList<String> lines) {
        // Only when the full-screen view is a TextView; otherwise nothing changes.
        if (!(BlueToothMainActivity.menuView instanceof TextView)) return;
        StringBuilder text = new StringBuilder();
        // Same lock as onKeyPressed, which appends to the list from another thread.
        synchronized (lines) {
            for (String line : lines) text.append(line).append('\n');
        }
        ((TextView) BlueToothMainActivity.menuView).setText(text);
    }

    /** Editor tab 13: the grid size page starts from the current panel's columns and rows. */
    public static void showSelectedScreen() {
        activity.editorLoadGridSize();
    }
}
