// A stand-in replacing the Mobile Ads SDK's ad error parcel and its factory, written from its
// callers here (AdWebViewClient).
package com.google.android.gms.internal.ads;

public final class vt0 {
    public final int code;
    public final String message;
    public final Object cause;

    public vt0(int code, String message, Object cause) {
        this.code = code;
        this.message = message;
        this.cause = cause;
    }

    /** Builds the error for the code; a null message becomes "Internal error." */
    public static vt0 Y0(int code, String message, Object cause) {
        return new vt0(code, message != null ? message : "Internal error.", cause);
    }
}
