/*
 * Click handler that logs the click and opens the voice selection dialog for the main activity
 * through its static showVoiceSelectionDialog method.
 */
package app.ui;

import android.util.Log;
import android.view.View;

import jaldelix.mobile.ccssoftware.com.jaldelix.MainActivity;

public class VoiceSelectClickListener implements View.OnClickListener {

    public final MainActivity activity;

    public VoiceSelectClickListener(MainActivity mainActivity){
        activity = mainActivity;
    }

    @Override
    public void onClick(View view) {
        Log.d("MainActivity", "Select voice in toolbar aux...");
        MainActivity.showVoiceSelectionDialog(activity);
    }
}
