// A stand-in replacing the theme bitmap set type that ActivityRunnable reads (through
// ConnectionHelper.themeBitmaps) and discards, written from that caller; used as a type only.
package theme;

public final class ThemeBitmaps {
}
