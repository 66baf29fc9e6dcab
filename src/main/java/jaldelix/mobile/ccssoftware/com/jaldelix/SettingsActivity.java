/*
 * Lets the user toggle two on/off settings, stored under screen-on and keep-running keys in a
 * private SharedPreferences file, and manages a banner ad across the lifecycle. Each switch writes
 * its new state as soon as it changes, through one shared editor. Stored values default to false;
 * they are read after the listeners are attached and then applied to the switches. Ads are
 * initialized asynchronously, so adManager is null until that completes and every lifecycle hook
 * checks it.
 */
package jaldelix.mobile.ccssoftware.com.jaldelix;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.widget.CompoundButton;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import androidx.appcompat.app.AppCompatActivity;

import app.ui.AdHelper;
import app.ui.AdInitListener2;
import app.ui.AdsInitializer;

public class SettingsActivity extends AppCompatActivity {
	/**
	 * Hold the values loaded in onCreate; later switch changes go to preferences but do not update
	 * these fields.
	 */
	public Boolean screenOn = false;
	public Boolean keepRunning = false;
	public AdHelper adManager;
	public SwitchCompat screenOnSwitch;
	public SwitchCompat keepRunningSwitch;
	public SharedPreferences prefs;
	public SharedPreferences.Editor prefsEditor;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings);

		//Create Toolbar
		Toolbar toolbar = findViewById(R.id.tbSettings);
		setSupportActionBar(toolbar);
		// Add home button for parent activity
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		// Any code that reads these settings must open this same file name and use the same keys.
		prefs = getSharedPreferences(
				"PREF_SETTINGS_TTS_T2VAPP",
				MODE_PRIVATE);

		// One editor is kept and reused, and apply saves asynchronously after each change.
		prefsEditor = prefs.edit();

		screenOnSwitch = findViewById(R.id.swScreenOn);
		screenOnSwitch.setOnCheckedChangeListener(new SwitchCompat.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				Log.d("SettingsActivity", "ScreenOn checked=" + isChecked);
				prefsEditor.putBoolean("PREF_SETTINGS_TTS_SCREEN_ON", isChecked);
				prefsEditor.apply();
			}
		});

		keepRunningSwitch = findViewById(R.id.swKeepRunning);
		keepRunningSwitch.setOnCheckedChangeListener(new SwitchCompat.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				Log.d("SettingsActivity", "KeepRunning checked=" + isChecked);
				prefsEditor.putBoolean("PREF_SETTINGS_TTS_KEEP_RUNNING", isChecked);
				prefsEditor.apply();
			}
		});

		// Read after the listeners are attached, so restoring a stored true value fires the
		// listener and writes the same value back; a missing key gives false.
		screenOn = prefs.getBoolean("PREF_SETTINGS_TTS_SCREEN_ON", false);
		keepRunning = prefs.getBoolean("PREF_SETTINGS_TTS_KEEP_RUNNING", false);
		screenOnSwitch.setChecked(screenOn);
		keepRunningSwitch.setChecked(keepRunning);

		// Ad setup failures are only logged, so the settings screen still works.
		try {
			AdsInitializer.initialize(new AdInitListener2() {
				@Override
				public void onInitialized() {
				Log.d("SettingsActivity", "Initializing ads...");
                    // Runs once initialization completes; until then adManager is null.
                    adManager = new AdHelper(SettingsActivity.this);
                    adManager.requestConsentInfo(1);
				}
			});
		} catch (Exception e) {
			Log.d("SettingsActivity", "Error when initializing Ads..." + e.getMessage());
		}
	}


	@Override
	public void onDestroy() {
		Log.d("SettingsActivity", "onDestroy....");
        if (adManager != null) {
            // The banner is released before super.onDestroy.
            adManager.destroyBanner();
        }
		super.onDestroy();
	}

	//Listener of option menu
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			//BACK ARROW PRESSED
			case android.R.id.home:
				// The home arrow acts like the back button, and the call still falls through to
				// super.
				onBackPressed();
				break;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onPause() {
        Log.d("SettingsActivity", "onpause....");
    	if (adManager != null) {
            adManager.pauseBanner();
        }

        super.onPause();
    }

	@Override
    public void onResume() {
        // The banner resumes before super.onResume, the reverse of the order used in onPause.
        Log.d("SettingsActivity", "in onresume....");
        if (adManager != null) {
            adManager.resumeBanner();
        }

        super.onResume();
    }
}
