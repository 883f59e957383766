/*
 * Static helpers that other classes call for small repeated steps: appending values to a caller's
 * StringBuilder and returning its whole text, building SharedPreferences keys from a prefix and
 * indices, simple float arithmetic, setting a Paint property, and mapping small integer codes to
 * indices or names. The class holds no state, but the StringBuilder helpers change the builder
 * passed in. The code-to-name lookups differ on unknown input: some throw and one returns text.
 */
package app.listeners;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Parcelable;
import android.view.WindowManager;

import com.google.android.gms.internal.ads.rs0;
import com.ralvalor.arduinobluetooth.BlueToothMainActivity;

import androidx.appcompat.graphics.drawable.DrawableContainer;

/**
 * Small static helpers for string building, paints, preferences and dialogs.
 */
public abstract class ViewUtils {

    /**
     * Maps 1..5 to 0..4 as a long; any other input executes throw null, which raises a
     * NullPointerException.
     */
    public static long toIndex(int i) {
        if (i == 1) return 0L;
        if (i == 2) return 1L;
        if (i == 3) return 2L;
        if (i == 4) return 3L;
        if (i == 5) return 4L;
        throw null;
    }
    public static float sumOf(float f, float f2, float f3, float f4) {
        return f + f2 + f3 + f4;
    }
    /**
     * Attaches an ActionDialogListener built from the activity and i as the negative button's
     * handler, and returns the builder so calls can chain.
     */
    public static AlertDialog.Builder negativeButton(BlueToothMainActivity activity, int i, AlertDialog.Builder builder, String label) {
        return builder.setNegativeButton(label, new ActionDialogListener(activity, i));
    }
    /**
     * Calling reset on the new Matrix leaves it as the identity.
     */
    public static Matrix identityMatrix() {
        Matrix matrix = new Matrix();
        matrix.reset();
        return matrix;
    }

    /** {@code paint.setStrokeWidth(width); return new Paint();} */
    public static Paint paintWithStrokeWidth(Paint paint, float width) {
        paint.setStrokeWidth(width);
        return new Paint();
    }
    /** {@code paint.setStyle(style); return new Paint();} */
    public static Paint paintWithStyle(Paint paint, Paint.Style style) {
        paint.setStyle(style);
        return new Paint();
    }
    /**
     * Returns the full text of the caller's builder, not just the new digits: a builder holding
     * "x=" and value 5 gives "x=5".
     */
    public static String appendInt(int value, StringBuilder builder) {
        builder.append(String.valueOf(value));
        return builder.toString();
    }
    public static String appendIntAndString(int value, StringBuilder builder, String str) {
        builder.append(String.valueOf(value));
        builder.append(str);
        return builder.toString();
    }
    /**
     * The appended text comes from ArduinoSketchWriter.formatChannel, and the builder is changed
     * in place.
     */
    public static String appendFormatted(String str, int i, StringBuilder builder) {
        builder.append(ArduinoSketchWriter.formatChannel(str, i));
        return builder.toString();
    }
    public static String buildIntSuffix(StringBuilder builder, int value, String suffix) {
        builder.append(value);
        builder.append(suffix);
        return builder.toString();
    }
    public static String buildTwoStrings(StringBuilder builder, String first, String second) {
        builder.append(first);
        builder.append(second);
        return builder.toString();
    }
    public static String concat3(String a, String b, String c) {
        return new StringBuilder(a).append(b).append(c).toString();
    }
    /**
     * Does the same appending as appendIntAndString but returns nothing, so callers read the
     * builder themselves.
     */
    public static void appendIntSuffix(int value, StringBuilder builder, String suffix) {
        builder.append(String.valueOf(value));
        builder.append(suffix);
    }
    /**
     * Fills params with the dialog window's current attributes.
     */
    public static void copyDialogAttributes(AlertDialog dialog, WindowManager.LayoutParams params) {
        params.copyFrom(dialog.getWindow().getAttributes());
    }
    /**
     * Throws ClassCastException for any non-null argument and simply returns for null.
     */
    public static void requireNull(Parcelable v) {
        if (v != null) throw new ClassCastException();
    }
    /**
     * Builds the key prefix + index, so "name" and 3 give "name3", and passes it with value to
     * rs0.f.
     */
    public static void setPreferenceKey(String prefix, int index, String value) {
        rs0.f(value, new StringBuilder(prefix).append(index).toString());
    }
    /**
     * Looks up the key prefix + index + middle + index2, so "g", 1, "s", 4 gives "g1s4".
     */
    public static boolean hasPreferenceWithSuffix(String prefix, int index, String middle, int index2, SharedPreferences prefs) {
        return prefs.contains(new StringBuilder(prefix).append(index).append(middle).append(index2).toString());
    }
    public static boolean hasPreference(String prefix, int index, SharedPreferences prefs) {
        return prefs.contains(new StringBuilder(prefix).append(index).toString());
    }
    public static void requireNullCallback(DrawableContainer v) {
        if (v != null) throw new ClassCastException();
    }
    public static float linearCombine(float value, float scale, float bias, float constant) {
        return value * scale + bias + constant;
    }
    /**
     * Example: value 7, min 2, range 3 and out 1 give (7 - 2) * 3 + 1 = 16.
     */
    public static float scaleOffset(float value, float min, float range, float out) {
        return (value - min) * range + out;
    }
    public static Paint textSizePaint(Paint paint, float size) {
        paint.setTextSize(size);
        return new Paint();
    }
    /**
     * Example: 10 * 1.5 + 4 - 2 = 17.
     */
    public static float mulAddSub(float oldDist, float scaleFactor, float fingerSep, float s2) {
        return oldDist * scaleFactor + fingerSep - s2;
    }
    /**
     * Codes 1 to 9 map to names; anything else throws a NullPointerException through throw null.
     */
    public static String constraintName(int value) {
        switch (value) {
            case 1: return "NONE";
            case 2: return "LEFT";
            case 3: return "TOP";
            case 4: return "RIGHT";
            case 5: return "BOTTOM";
            case 6: return "BASELINE";
            case 7: return "CENTER";
            case 8: return "CENTER_X";
            case 9: return "CENTER_Y";
            default: throw null;
        }
    }
    /**
     * Unlike constraintName, an unknown code returns the text "null" instead of throwing.
     */
    public static String constraintTypeName(int value) {
        switch (value) {
            case 1: return "UNKNOWN";
            case 2: return "HORIZONTAL_DIMENSION";
            case 3: return "VERTICAL_DIMENSION";
            case 4: return "LEFT";
            case 5: return "RIGHT";
            case 6: return "TOP";
            case 7: return "BOTTOM";
            case 8: return "BASELINE";
            default: return "null";
        }
    }

}
