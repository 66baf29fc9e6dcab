package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

/**
 * Stand-in for the Google Mobile Ads SDK's entry point (the SDK is not served here): with no ad
 * network to reach, initialization completes on the main thread once it is asked for.
 */
public class MobileAds {
    public static void initialize(Context context, final OnInitializationCompleteListener listener) {
        // Completes on the next main-loop turn; the SDK first initializes its mediation adapters.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onInitializationComplete(new InitializationStatus());
            }
        });
    }
}
