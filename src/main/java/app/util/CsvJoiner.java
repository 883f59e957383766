package app.util;

/**
 * Builds comma-separated settings text one field at a time.
 */
public final class CsvJoiner {
    private CsvJoiner() {
    }

    /** The text so far followed by the separator, ready for the next field to be appended. */
    public static StringBuilder join(String text, String separator) {
        // Returns a new builder and leaves text as it is; for example, join("a,b", ",") holds
        // "a,b,".
        return new StringBuilder(text).append(separator);
    }
}
