/*
 * Click handler that opens the voice configuration dialog for the main activity through its static
 * showVoiceConfigDialog method.
 */
package app.ui;

import android.view.View;

import jaldelix.mobile.ccssoftware.com.jaldelix.MainActivity;

public class AuxClickListener implements View.OnClickListener {

    public final MainActivity activity;

    public AuxClickListener(MainActivity mainActivity){
        activity = mainActivity;
    }

    @Override
    public void onClick(View view) {
        MainActivity.showVoiceConfigDialog(activity);
    }
}
