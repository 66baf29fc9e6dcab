package com.google.android.gms.ads.internal;

import android.content.Context;

/**
 * Stand-in for the Google Mobile Ads SDK's click handler (the SDK is not served here): it only
 * keeps its context.
 */
public final class zzb {
  public final Context context;

  public zzb(Context context, Object clickSignals, Object clickAction) {
    this.context = context;
  }
}
