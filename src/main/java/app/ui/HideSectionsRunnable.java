/*
 * Mirrors ShowSectionsRunnable: with two or more text sections it hides the seek bar; with one or
 * none it hides the loading progress view.
 */
package app.ui;

import android.view.View;

import jaldelix.mobile.ccssoftware.com.jaldelix.MainActivity;

public class HideSectionsRunnable implements Runnable {

    public final MainActivity activity;

    public HideSectionsRunnable(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public void run() {

        if (activity.contentEditText.getSections().length > 1) {
            activity.speechSeekBar.setVisibility(View.GONE);
        } else {
            activity.loadingProgress.setVisibility(View.GONE);
        }
    }
}
