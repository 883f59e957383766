// A stand-in replacing the Mobile Ads SDK's request configuration, written from its caller here
// (ActivityRunnable task 1).
package adssettings;

import java.util.List;

/**
 * Values are stored unchecked, whereas the SDK's builder ignores, with a warning, child-directed
 * and under-age tags other than -1, 0 or 1.
 */
public final class AdRequestSettings {
    public final int tagForChildDirectedTreatment;
    public final int tagForUnderAgeOfConsent;
    public final String maxAdContentRating;
    public final List testDeviceIds;
    public final PersonalizationState personalizationState;

    public AdRequestSettings(int tagForChildDirectedTreatment, int tagForUnderAgeOfConsent,
            String maxAdContentRating, List testDeviceIds, PersonalizationState personalizationState) {
        this.tagForChildDirectedTreatment = tagForChildDirectedTreatment;
        this.tagForUnderAgeOfConsent = tagForUnderAgeOfConsent;
        this.maxAdContentRating = maxAdContentRating;
        this.testDeviceIds = testDeviceIds;
        this.personalizationState = personalizationState;
    }
}
