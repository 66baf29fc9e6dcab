/*
 * Hides the spinner label and loading progress as GONE, so they also give up their layout space.
 */
package app.ui;

import android.view.View;

import jaldelix.mobile.ccssoftware.com.jaldelix.MainActivity;

public class HideProgressRunnable implements Runnable {
    public final MainActivity activity;

    public HideProgressRunnable(MainActivity mainActivity){
        activity = mainActivity;
    }

    @Override
    public void run() {
        activity.spinnerLabel.setVisibility(View.GONE);
        activity.loadingProgress.setVisibility(View.GONE);
    }
}
