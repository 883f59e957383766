// A stand-in replacing the Mobile Ads SDK's fallback ad manager (its loader), written from its
// caller here (DispatchTask case 9).
package adsupport;

public final class AdManagerStub {
    public final AdLoaderStub loader = new AdLoaderStub();
}
