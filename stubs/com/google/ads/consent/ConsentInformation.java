package com.google.ads.consent;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stand-in for the consent library's consent store (the library is not served here). With no
 * server to ask, the location is unknown unless a debug geography is set, an update needs a
 * publisher id, and the status is the one last picked in the form, kept in the app's preferences.
 */
public class ConsentInformation {
    private static ConsentInformation instance;
    private final Context appContext;
    private final SharedPreferences prefs;
    private DebugGeography debugGeography = DebugGeography.DEBUG_GEOGRAPHY_DISABLED;

    private ConsentInformation(Context appContext) {
        this.appContext = appContext;
        prefs = appContext.getSharedPreferences("consent_stand_in", Context.MODE_PRIVATE);
    }

    /** One per application. */
    public static synchronized ConsentInformation getInstance(Context context) {
        if (instance == null || instance.appContext != context.getApplicationContext()) {
            instance = new ConsentInformation(context.getApplicationContext());
        }
        return instance;
    }

    public void setDebugGeography(DebugGeography geography) {
        debugGeography = geography;
    }

    public void requestConsentInfoUpdate(String[] publisherIds, ConsentInfoUpdateListener listener) {
        for (String publisherId : publisherIds) {
            if (publisherId == null || publisherId.isEmpty()) {
                listener.onFailedToUpdateConsentInfo("Invalid publisher id");
                return;
            }
        }
        // Answered at once from the stored pick, whereas the library asks its server, which also
        // sets the EEA flag.
        listener.onConsentInfoUpdated(getConsentStatus());
    }

    public boolean isRequestLocationInEeaOrUnknown() {
        // Only the debug geography decides here; the library uses the location its server
        // reported.
        return debugGeography != DebugGeography.DEBUG_GEOGRAPHY_NOT_EEA;
    }

    public ConsentStatus getConsentStatus() {
        return ConsentStatus.valueOf(prefs.getString("status", ConsentStatus.UNKNOWN.name()));
    }

    public void setConsentStatus(ConsentStatus status) {
        prefs.edit().putString("status", status.name()).apply();
    }
}
