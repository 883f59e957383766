// A stand-in replacing the Mobile Ads SDK's request configuration builder, written from its
// caller here (ActivityRunnable task 1).
package adsbuilder;

import com.google.android.gms.internal.ads.uu;

import adssettings.PersonalizationState;

import java.util.ArrayList;

public final class RequestConfigBuilder {
    public int tagForChildDirectedTreatment = -1;
    public int tagForUnderAgeOfConsent = -1;
    public Object maxAdContentRating = "";
    public final Object testDeviceIds = new ArrayList<String>();
    public Object personalizationState = PersonalizationState.DEFAULT;

    /** Accepts "", "G", "PG", "T" and "MA" (null counts as ""); any other value is logged and ignored. */
    public void setMaxAdContentRating(String rating) {
        if (rating == null || rating.isEmpty()) {
            maxAdContentRating = "";
        } else if (rating.equals("G") || rating.equals("PG") || rating.equals("T") || rating.equals("MA")) {
            maxAdContentRating = rating;
        } else {
            uu.g("Invalid value passed to setMaxAdContentRating: " + rating);
        }
    }
}
