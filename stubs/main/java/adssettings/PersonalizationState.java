// A stand-in replacing the Mobile Ads SDK's ad personalization setting, written from its caller
// here (ActivityRunnable task 1).
package adssettings;

public enum PersonalizationState {
    DEFAULT
}
