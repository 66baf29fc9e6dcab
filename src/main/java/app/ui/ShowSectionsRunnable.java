/*
 * Shows section progress for the text: a seek bar when there are several sections, otherwise the
 * loading progress view.
 */
package app.ui;

import android.view.View;

import jaldelix.mobile.ccssoftware.com.jaldelix.MainActivity;

public class ShowSectionsRunnable implements Runnable {

    public final MainActivity activity;

    public ShowSectionsRunnable(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public void run() {

        if (activity.contentEditText.getSections().length > 1) {
            activity.setSeekBarEnabled(false);
            // One step per section, counted from 0: 4 sections give positions 0 to 3.
            activity.speechSeekBar.setMax(activity.contentEditText.getSections().length - 1);
            activity.speechSeekBar.setVisibility(View.VISIBLE);
        } else {
            activity.loadingProgress.setVisibility(View.VISIBLE);
        }
    }
}
