package com.google.android.gms.ads.internal;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

/**
 * Stand-in for the Google Mobile Ads SDK's internal service locator (the SDK is not served here):
 * only the analytics link that ads.core reads, off and without an AEID until a caller sets them.
 */
public final class zzt {
  private static final Analytics analytics = new Analytics();

  public static Analytics zzn() {
    return analytics;
  }

  public static final class Analytics {
    public volatile boolean enabled;
    public volatile String aeid;

    public boolean isEnabled(Context context) {
      return enabled;
    }

    public String getAeid(Context context) {
      return aeid;
    }

    public void logEvent(Context context, String name, String value, Bundle params) {
      Log.d("Ads", name + "=" + value);
    }
  }
}
