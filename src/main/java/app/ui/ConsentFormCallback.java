/*
 * Consent form listener that carries the ad placement from AdHelper and, when the user closes the
 * form, loads the banner with personalization chosen by the returned status.
 */
package app.ui;

import android.util.Log;

import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentStatus;

public class ConsentFormCallback extends ConsentFormListener {

    public final AdHelper helper;
    public final int index;

    public ConsentFormCallback(AdHelper adHelper, int adPlacement) {
        helper = adHelper;
        index = adPlacement;
    }

    @Override
    public void onConsentFormLoaded() {
        Log.d("AdHelper", "Form loaded...");
        Log.d("AdHelper", "show consent form...");
        // The form is shown only while the activity is not finishing; otherwise the loaded form is
        // left unshown and no banner is requested.
        if (!helper.activity.isFinishing()) {
            Log.d("AdHelper", "activity is no finishing yet...");
            helper.consentForm.show();
        } else {
            Log.d("AdHelper", "activity is finishing...");
        }
    }

    @Override
    public void onConsentFormOpened() {
        Log.d("AdHelper", "Form opened...");
    }

    @Override
    public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {

        Log.d("AdHelper", "Form closed...");
        Log.d("AdHelper", "status=" + consentStatus);

        if (consentStatus.equals(ConsentStatus.PERSONALIZED)) {
            helper.loadBanner(index, true);
        } else if (consentStatus.equals(ConsentStatus.NON_PERSONALIZED)) {
            helper.loadBanner(index, false);
        } else {
            // Any other status, such as unknown, loads personalized ads.
            helper.loadBanner(index, true);
        }
    }

    @Override
    public void onConsentFormError(String errorDescription) {
        // Errors only log, so no banner is loaded.
        Log.d("AdHelper", "Form with errors..." + errorDescription);
    }
}
