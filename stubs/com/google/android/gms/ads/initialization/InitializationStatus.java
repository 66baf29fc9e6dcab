package com.google.android.gms.ads.initialization;

/**
 * Stand-in for the Google Mobile Ads SDK's initialization status: no mediation adapters.
 */
public class InitializationStatus {
    @Override
    public String toString() {
        return "InitializationStatus{adapters=[]}";
    }
}
