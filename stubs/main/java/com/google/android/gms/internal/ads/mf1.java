// A stand-in replacing the shaded protocol-buffer encoder's varint size helper, written from its
// caller here (TextAppender.encodedSizePlus).
package com.google.android.gms.internal.ads;

public final class mf1 {
    /** Number of bytes the value takes as an unsigned 32-bit varint (1 to 5). */
    public static int q0(int value) {
        if ((value & ~0x7F) == 0) return 1;
        if ((value & ~0x3FFF) == 0) return 2;
        if ((value & ~0x1FFFFF) == 0) return 3;
        if ((value & ~0xFFFFFFF) == 0) return 4;
        return 5;
    }
}
