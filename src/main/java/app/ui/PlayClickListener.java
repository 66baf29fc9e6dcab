/*
 * Toggles speech from the play button: pauses while the activity is speaking, otherwise starts
 * playing the text.
 */
package app.ui;

import android.util.Log;
import android.view.View;

import jaldelix.mobile.ccssoftware.com.jaldelix.MainActivity;

public class PlayClickListener implements View.OnClickListener {

    public final MainActivity activity;

    public PlayClickListener(MainActivity mainActivity){
        activity = mainActivity;
    }

    @Override
    public void onClick(View v) {
        Log.d("MainActivity", "click play...");
        // speaking is read at click time, so the same button acts as play and pause.
        if (activity.speaking) {
            MainActivity.pauseSpeech(activity);
        } else {
            Log.d("MainActivity", "voice..." + activity.currentVoice);
            MainActivity.playText(activity);
        }
    }
}
