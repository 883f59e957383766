// A stand-in replacing the Mobile Ads SDK's fallback ad loader (its listener), written from its
// callers here (DispatchTask cases 9 and 10).
package adsupport;

public final class AdLoaderStub {
    public AdFailureListener listener;
}
