/*
 * Click handler that asks the main activity to stop speech each time its view is clicked.
 */
package app.ui;

import android.view.View;

import jaldelix.mobile.ccssoftware.com.jaldelix.MainActivity;

public class ActionClickListener implements View.OnClickListener {

    public final MainActivity activity;

    public ActionClickListener(MainActivity mainActivity){
        activity = mainActivity;
    }

    @Override
    public void onClick(View v) {
        activity.stopSpeech();
    }
}
