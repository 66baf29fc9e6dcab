package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for the Google Mobile Ads SDK's banner view (the SDK is not served here): an empty
 * view. With no network there is no ad, so loadAd keeps the request and tells the listener that
 * no ad was loaded.
 */
public class AdView extends View {
    public AdListener adListener;
    public AdSize adSize;
    public String adUnitId;
    public AdRequest request;

    public AdView(Context context) {
        super(context);
    }

    public void setAdListener(AdListener listener) {
        adListener = listener;
    }

    public void setAdSize(AdSize size) {
        adSize = size;
    }

    public void setAdUnitId(String id) {
        adUnitId = id;
    }

    public void loadAd(AdRequest adRequest) {
        request = adRequest;
        if (adListener != null) {
            // Always fails, on the caller's thread; the SDK loads asynchronously and calls back
            // later.
            adListener.onAdFailedToLoad(new LoadAdError(2, "No network: no ad"));
        }
    }

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
    }
}
