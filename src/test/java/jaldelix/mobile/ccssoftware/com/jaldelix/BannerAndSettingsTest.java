/*
 * Robolectric tests for the consent flow that decides how banners load, and for the settings
 * switches. Each screen runs a consent update: a picked or known status loads the screen's banner,
 * either personalized or with npa set to 1, an unknown one first shows the form, and a failed
 * update loads nothing. The helpers read the newest banner, get the consent singleton and click a
 * form button.
 */
package jaldelix.mobile.ccssoftware.com.jaldelix;

import static jaldelix.mobile.ccssoftware.com.jaldelix.Screens.idle;
import static jaldelix.mobile.ccssoftware.com.jaldelix.Screens.startMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.MenuItem;
import android.widget.LinearLayout;

import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.consent.DebugGeography;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class BannerAndSettingsTest {
    static final String MAIN_UNIT = "ca-app-pub-3940256099942544/9214589741";
    static final String SECONDARY_UNIT = "ca-app-pub-3940256099942544/6300978111";

    static AdView banner(Activity activity) {
        LinearLayout lytAd = activity.findViewById(R.id.lytAd);
        // Returns the last child of lytAd, so the newest banner counts, or null when nothing was
        // added.
        return lytAd.getChildCount() == 0 ? null : (AdView) lytAd.getChildAt(lytAd.getChildCount() - 1);
    }

    static ConsentInformation consent() {
        return ConsentInformation.getInstance(RuntimeEnvironment.getApplication());
    }

    /**
     * Fails unless the form is showing, then idles so the banner load that follows the pick
     * finishes.
     */
    static void pick(int button) {
        AlertDialog form = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(form.isShowing());
        form.getButton(button).performClick();
        idle();
    }

    @Test
    public void outsideTheEeaTheBannerLoadsPersonalizedWithTheManifestValues() {
        consent().setDebugGeography(DebugGeography.DEBUG_GEOGRAPHY_NOT_EEA);
        MainActivity activity = startMain();
        // The publisher id and policy URL come from the manifest; outside the EEA no form shows
        // and the request carries no extras bundle, which is the personalized case.
        assertEquals("pub-3940256099942544", activity.adManager.publisherId);
        assertEquals("https://www.example.com/privacy", activity.adManager.policyUrl);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        AdView banner = banner(activity);
        assertEquals(MAIN_UNIT, banner.adUnitId);
        assertNull(banner.request.getNetworkExtrasBundle(AdMobAdapter.class));
    }

    @Test
    public void anUnknownStatusShowsTheFormAndEachPickLoadsTheBanner() {
        MainActivity activity = startMain();
        // The status starts unknown, so the banner waits for the form; the negative button gives
        // npa 1.
        assertNull(banner(activity));
        pick(AlertDialog.BUTTON_NEGATIVE);
        assertEquals("1", banner(activity).request.getNetworkExtrasBundle(AdMobAdapter.class).getString("npa"));

        // The next update reports the picked status, so no form shows.
        ShadowAlertDialog.reset();
        // The settings screen uses SECONDARY_UNIT and keeps npa 1 from the stored pick.
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        idle();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(SECONDARY_UNIT, banner(settings).adUnitId);
        assertEquals("1", banner(settings).request.getNetworkExtrasBundle(AdMobAdapter.class).getString("npa"));

        // Setting the status back to unknown makes the documents screen show the form again; the
        // positive button loads without extras.
        consent().setConsentStatus(ConsentStatus.UNKNOWN);
        DocumentsActivity documents = Robolectric.buildActivity(DocumentsActivity.class).setup().get();
        idle();
        pick(AlertDialog.BUTTON_POSITIVE);
        assertNull(banner(documents).request.getNetworkExtrasBundle(AdMobAdapter.class));
    }

    @Test
    public void aFailedConsentUpdateLoadsNoBanner() {
        Context app = RuntimeEnvironment.getApplication();
        // Removing the publisher id meta-data makes the consent update fail, so neither the form
        // nor a banner appears.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.remove("com.admob.app.publisher.id");
        MainActivity activity = startMain();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertNull(banner(activity));
    }

    @Test
    public void eachSwitchIsStoredAndReadBackAndBackReturns() {
        ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class).setup();
        SettingsActivity settings = controller.get();
        // Clicking keep running twice must store false; reading it with default true proves the
        // key was written rather than missing.
        assertFalse(settings.screenOnSwitch.isChecked());
        settings.screenOnSwitch.performClick();
        settings.keepRunningSwitch.performClick();
        settings.keepRunningSwitch.performClick();
        assertTrue(settings.prefs.getBoolean("PREF_SETTINGS_TTS_SCREEN_ON", false));
        assertFalse(settings.prefs.getBoolean("PREF_SETTINGS_TTS_KEEP_RUNNING", true));

        // Recreating reads both switches back from the stored preferences, and the home item
        // finishes the screen.
        SettingsActivity again = controller.recreate().get();
        assertTrue(again.screenOnSwitch.isChecked());
        assertFalse(again.keepRunningSwitch.isChecked());
        MenuItem home = new RoboMenuItem(android.R.id.home);
        again.onOptionsItemSelected(home);
        assertTrue(again.isFinishing());
    }
}
