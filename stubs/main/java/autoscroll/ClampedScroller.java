// A stand-in replacing the core library's clamped auto-scroll ramp, written from its caller here
// (DispatchTask case 3).
package autoscroll;

public final class ClampedScroller {
    private static final int RAMP_UP_DURATION = 500;

    public long startTime = Long.MIN_VALUE;
    public long stopTime = -1;
    public long deltaTime;
    public float stopValue;
    public float targetVelocityY;
    public int rampDownDuration = 500;

    /** Ramp value 0..1: up to 0.5 while running, then from the stop value up to 1 while stopping. */
    public float getValueAt(long time) {
        if (time < startTime) {
            return 0f;
        }
        if (stopTime < 0 || time < stopTime) {
            return 0.5f * clamp((time - startTime) / (float) RAMP_UP_DURATION);
        }
        return (1f - stopValue) + stopValue * clamp((time - stopTime) / (float) rampDownDuration);
    }

    private static float clamp(float v) {
        return v < 0f ? 0f : (v > 1f ? 1f : v);
    }
}
