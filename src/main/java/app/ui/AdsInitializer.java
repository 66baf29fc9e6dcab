/*
 * Starts the Mobile Ads SDK and forwards its completion to an AdInitListener2. It uses the
 * application context that MainActivity stores in a static field. Because of that,
 * MainActivity.appContext must already be set when initialize runs, as MainActivity.onCreate
 * ensures. A separate helper reads one string value from the app's manifest meta-data.
 */
package app.ui;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import jaldelix.mobile.ccssoftware.com.jaldelix.MainActivity;

public class AdsInitializer {

    /**
     * Starts the ads SDK's initialisation; the listener is told when it completes.
     */
    public static void initialize(final AdInitListener2 listener) {
        // The application context is used rather than an activity, so the SDK holds no screen that
        // may be destroyed.
        MobileAds.initialize(MainActivity.appContext, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                listener.onInitialized();
            }
        });
    }

    /**
     * The manifest's meta-data value under key, or null when it has none.
     */
    public static String getMetaData(Activity activity, String key) {
        try {
            ApplicationInfo info = activity.getPackageManager().getApplicationInfo(
                    activity.getPackageName(), PackageManager.GET_META_DATA);
            // A manifest with no meta-data at all leaves metaData null, which this check catches.
            // A key that is missing or holds a non-string value also yields null.
            return info.metaData == null ? null : info.metaData.getString(key);
        } catch (PackageManager.NameNotFoundException e) {
            // NameNotFoundException is a checked exception, so it is caught, logged, and turned
            // into a null result.
            Log.e("AdsInitializer", "No application info", e);
            return null;
        }
    }
}
