/*
 * Sets play button widths and reveals stop buttons; it touches views, so it must run on the UI
 * thread.
 */
package app.ui;

import android.view.View;

import jaldelix.mobile.ccssoftware.com.jaldelix.MainActivity;

public class ButtonWidthRunnable implements Runnable {
    public final MainActivity activity;
    public final int width;

    public ButtonWidthRunnable(MainActivity mainActivity, int iconSize) {
        activity = mainActivity;
        width = iconSize;
    }

    @Override
    public void run() {
        // Width changes and the toolbar stop button apply only in the default screen size
        // category; the main stop button is shown in every case.
        if (activity.screenSizeCategory.equals(Constants.defaultValue)) {
            activity.playButton.getLayoutParams().width = width;
            if (activity.playToolbarButton != null) {
                activity.playToolbarButton.getLayoutParams().width = width;
            }
            if (activity.stopToolbarButton != null) {
                activity.stopToolbarButton.setVisibility(View.VISIBLE);
            }
        }
        activity.stopButton.setVisibility(View.VISIBLE);
    }
}
