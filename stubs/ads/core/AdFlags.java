/*
 * Flags that hold a changeable volatile value starting from a fixed default, read through
 * FlagRegistry, plus URL helpers, a warning log and a reversible comparator base.
 */
package ads.core;

// Stand-ins for the ad SDK's flags, URL helpers and log (the SDK is not served here): each flag
// holds a plain default that a caller can change.

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import java.util.Comparator;

final class Flag<T> {
  private volatile T value;

  Flag(T defaultValue) {
    value = defaultValue;
  }

  T get() {
    return value;
  }

  void set(T newValue) {
    value = newValue;
  }
}

final class Flags {
  static final Flag<String> AEID_PLACEHOLDER = new Flag<>("{AEID}");
  static final Flag<Boolean> REPLACE_AEID_PLACEHOLDER = new Flag<>(false);
  static final Flag<Boolean> CLOSE_SIGNAL_ENABLED = new Flag<>(true);
  static final Flag<Boolean> NATIVE_AD_VIEW_SIGNALS_ENABLED = new Flag<>(false);
}

final class ClickUrlFlags {
  static final Flag<Long> CLICK_SIGNALS_VERSION = new Flag<>(0L);
}

final class FlagRegistry {
  static final FlagRegistry INSTANCE = new FlagRegistry();
  final Values values = new Values();

  static final class Values {
    <T> T get(Flag<T> flag) {
      return flag.get();
    }
  }
}

final class UrlUtils {
  /** The SDK expands its URL macros here; the stand-in knows none, so the URL stays as it is. */
  static String prepareUrl(String url, Context context) {
    return url;
  }

  static Uri appendQueryParameter(String url, String name, String value) {
    return Uri.parse(url).buildUpon().appendQueryParameter(name, value).build();
  }
}

final class AdLog {
  static void warn(String message) {
    Log.w("Ads", message);
  }
}

/** A comparator that can give its reverse. */
abstract class SortOrder<T> implements Comparator<T> {
  <S extends T> SortOrder<S> reverse() {
    return new ReversedOrder<S>(this);
  }
}
