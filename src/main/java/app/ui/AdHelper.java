/*
 * Shows an AdMob adaptive banner in the activity's lytAd layout once it knows whether ads may be
 * personalized. requestConsentInfo asks the consent SDK for the user's status and either calls
 * loadBanner directly or, when the status is neither personalized nor non-personalized, builds a
 * consent form whose ConsentFormCallback calls loadBanner after it closes. Ad unit ids, publisher
 * id and policy URL come from manifest metadata read in the constructor.
 */
package app.ui;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.widget.LinearLayout;

import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

import jaldelix.mobile.ccssoftware.com.jaldelix.R;

import java.net.MalformedURLException;
import java.net.URL;

public class AdHelper {

    /**
     * Last banner built by loadBanner; null until the first call.
     */
    public AdView adView;
    public Activity activity;

    public String mainAdUnitId;
    public String secondaryAdUnitId;
    public String publisherId;
    public String policyUrl;
    /**
     * Form built by loadConsentForm; ConsentFormCallback reads it back to show the form once it
     * has loaded.
     */
    public ConsentForm consentForm;

    /**
     * Reads each setting once from manifest metadata through AdsInitializer.getMetaData.
     */
    public AdHelper(Activity context) {
        Log.d("AdHelper", "Initializing AdHelper...");
        activity = context;

        AdsInitializer.getMetaData(activity, "com.admob.app.id");
        mainAdUnitId = AdsInitializer.getMetaData(activity, "com.admob.banner.main.id");
        secondaryAdUnitId = AdsInitializer.getMetaData(activity, "com.admob.banner.secondary.id");
        publisherId = AdsInitializer.getMetaData(activity, "com.admob.app.publisher.id");
        policyUrl = AdsInitializer.getMetaData(activity, "jaldelix.mobile.ccssoftware.com.jaldelix.policy");
    }

    /**
     * adPlacement 0 selects the main ad unit and any other value the secondary one; personalized
     * is unboxed, so it must not be null.
     */
    public void loadBanner(final int adPlacement, Boolean personalized) {

        Log.d("AdHelper", "Loading Banner...");

        if (activity == null) {
            Log.e("AdHelper", "Context is null...");
        } else {
            LinearLayout adLayout = activity.findViewById(R.id.lytAd);

            adView = new AdView(activity);
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    Log.d("AdHelper", "Ad Loaded...");
                }

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    Log.d("AdHelper", "Ad not loaded..." + loadAdError);
                }
            });

            AdRequest.Builder builder = new AdRequest.Builder();

            // Non-personalized requests carry the npa extra set to "1" on the AdMob adapter's
            // network extras.
            if (!personalized) {
                Log.d("AdHelper", "No personalized ads here...");
                Bundle extras = new Bundle();
                extras.putString("npa", "1");
                builder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
            }
            AdRequest adRequest = builder.build();

            Display display = activity.getWindowManager().getDefaultDisplay();
            DisplayMetrics outMetrics = new DisplayMetrics();
            display.getMetrics(outMetrics);

            float density = outMetrics.density;
            float adWidthPixels = outMetrics.widthPixels;
            // Banner width in density-independent pixels, truncated: a 1080-pixel-wide screen at
            // density 2.75 gives 392.7, so 392.
            int adWidth = (int) (adWidthPixels / density);

            // The size and ad unit id must both be set before loadAd is called.
            AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth);
            adView.setAdSize(adSize);

            if (adPlacement == 0) {
                Log.d("AdHelper", "ad unit main...");
                adView.setAdUnitId(mainAdUnitId);
            } else {
                Log.d("AdHelper", "ad unit secondary...");
                adView.setAdUnitId(secondaryAdUnitId);
            }

            // Each call adds another AdView to lytAd; earlier ones stay in the layout.
            adLayout.addView(adView);

            adView.loadAd(adRequest);
        }
    }

    /**
     * index travels unchanged to loadBanner as the ad placement.
     */
    public void requestConsentInfo(final int index) {
        ConsentInformation consentInformation = ConsentInformation.getInstance(activity);
        String[] publisherIds = {publisherId};
        consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
            @Override
            public void onConsentInfoUpdated(ConsentStatus consentStatus) {

                Log.d("AdHelper", "consent info updated ... " + consentStatus);

                ConsentInformation consentInformation = ConsentInformation.getInstance(activity);
                // True for a location in the EEA or one the SDK cannot determine; anywhere else
                // personalized ads load without asking.
                boolean inEurope = consentInformation.isRequestLocationInEeaOrUnknown();
                if (!inEurope) {
                    Log.d("AdHelper", "it is not in UE , load personalized ads....");
                    loadBanner(index, true);
                } else {
                    if (consentStatus.equals(ConsentStatus.PERSONALIZED)) {
                        Log.d("AdHelper", "load personalized ads....");
                        loadBanner(index, true);
                    } else if (consentStatus.equals(ConsentStatus.NON_PERSONALIZED)) {
                        Log.d("AdHelper", "load non-personalized ads....");
                        loadBanner(index, false);
                    } else {
                        // Unknown status: ask the user
                        Log.d("AdHelper", "show consent form....");
                        loadConsentForm(index);
                    }
                }
            }

            @Override
            public void onFailedToUpdateConsentInfo(String errorDescription) {
                // Failure only logs, so no banner is loaded for this call.
                Log.d("AdHelper", "admob consent validation failed ... not showing personalized ads");
            }
        });
    }

    /**
     * A malformed policy URL prints its stack trace and leaves the form with a null URL; load()
     * only starts loading, and ConsentFormCallback shows the form once it reports it loaded.
     */
    private void loadConsentForm(final int index) {

        Log.d("AdHelper", "Load consent form");

        URL privacyUrl = null;
        try {
            privacyUrl = new URL(policyUrl);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

        consentForm = new ConsentForm.Builder(activity, privacyUrl)
                .withListener(new ConsentFormCallback(this, index))
                .withPersonalizedAdsOption()
                .withNonPersonalizedAdsOption()
                .build();

        consentForm.load();
    }

    /**
     * Each lifecycle call acts only on the latest banner and does nothing before loadBanner has
     * run.
     */
    public void destroyBanner() {
        if (adView != null) {
            adView.destroy();
        }
    }

    public void pauseBanner() {
        if (adView != null) {
            adView.pause();
        }
    }

    public void resumeBanner() {
        if (adView != null) {
            adView.resume();
        }
    }
}
