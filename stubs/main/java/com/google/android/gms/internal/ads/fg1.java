// A stand-in replacing a Mobile Ads SDK type that never has a live instance here, written from
// its caller here (TextAppender.failUnlessNullAdObject; used as a type only).
package com.google.android.gms.internal.ads;

public class fg1 {
}
