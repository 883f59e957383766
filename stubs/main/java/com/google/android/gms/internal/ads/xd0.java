// A stand-in replacing a Mobile Ads SDK dependency module type, written from its callers here
// (TextAppender memoize helpers; used as a type only).
package com.google.android.gms.internal.ads;

public class xd0 {
}
