// A stand-in replacing the Kotlin runtime's Unit value, written from its caller here
// (JobCompletionHandler).
package base;

public final class UnitValue {
    public static final UnitValue INSTANCE = new UnitValue();

    private UnitValue() {
    }

    @Override
    public String toString() {
        return "kotlin.Unit";
    }
}
