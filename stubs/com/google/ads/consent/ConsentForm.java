package com.google.ads.consent;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import java.net.URL;

/**
 * Stand-in for the consent library's form (the library is not served here): a plain dialog with
 * a button for each option the form was built with. The pick is stored and reaches the listener.
 */
public class ConsentForm {
    private final Builder builder;

    private ConsentForm(Builder builder) {
        this.builder = builder;
    }

    public void load() {
        // Called at once on the caller's thread, whereas the library first fetches its form page
        // over the network and reports later.
        builder.listener.onConsentFormLoaded();
    }

    public void show() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(builder.context)
                .setTitle("Ads")
                .setMessage(String.valueOf(builder.privacyUrl))
                .setCancelable(false);
        if (builder.personalized) {
            dialog.setPositiveButton("Personalized", pick(ConsentStatus.PERSONALIZED));
        }
        if (builder.nonPersonalized) {
            dialog.setNegativeButton("Non-personalized", pick(ConsentStatus.NON_PERSONALIZED));
        }
        dialog.show();
        builder.listener.onConsentFormOpened();
    }

    private DialogInterface.OnClickListener pick(final ConsentStatus status) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ConsentInformation.getInstance(builder.context).setConsentStatus(status);
                // Always false here; the library passes whether the user picked the ad-free
                // option.
                builder.listener.onConsentFormClosed(status, false);
            }
        };
    }

    public static class Builder {
        final Context context;
        final URL privacyUrl;
        ConsentFormListener listener;
        boolean personalized;
        boolean nonPersonalized;

        public Builder(Context context, URL privacyUrl) {
            this.context = context;
            this.privacyUrl = privacyUrl;
        }

        public Builder withListener(ConsentFormListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder withPersonalizedAdsOption() {
            personalized = true;
            return this;
        }

        public Builder withNonPersonalizedAdsOption() {
            nonPersonalized = true;
            return this;
        }

        public ConsentForm build() {
            return new ConsentForm(this);
        }
    }
}
