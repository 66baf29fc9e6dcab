/*
 * Shows the loading progress view, and the spinner label too when visible is true; it never hides
 * either.
 */
package app.ui;

import android.view.View;

import jaldelix.mobile.ccssoftware.com.jaldelix.MainActivity;

public class ProgressVisibilityRunnable implements Runnable {
    public final MainActivity activity;
    public final Boolean visible;

    public ProgressVisibilityRunnable(MainActivity mainActivity, Boolean isVisible){

        activity = mainActivity;
        visible = isVisible;
    }

    @Override
    public void run() {
        // visible is unboxed here, so a null value throws.
        if(visible) {
            activity.spinnerLabel.setVisibility(View.VISIBLE);
        }
        activity.loadingProgress.setVisibility(View.VISIBLE);
    }
}
