package com.google.android.gms.internal.ads;

/**
 * Stand-in for the Google Mobile Ads SDK's native ad information (the SDK is not served here).
 */
public final class zzbfi {
}
