// A stand-in replacing the core library's view compat class with its reflected field, written
// from its caller here (DispatchTask case 3, which only reads the field).
package viewcompat;

import java.lang.reflect.Field;

public final class ViewHelper {
    /** Not looked up here; stays null. */
    public static Field reflectedField;
}
