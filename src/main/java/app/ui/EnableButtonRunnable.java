/*
 * Enables or disables the play button; enabled is unboxed, so null fails, and it must run on the
 * UI thread.
 */
package app.ui;

import jaldelix.mobile.ccssoftware.com.jaldelix.MainActivity;

public class EnableButtonRunnable implements Runnable {
    public final MainActivity activity;
    public final Boolean enabled;

    public EnableButtonRunnable(MainActivity mainActivity, Boolean enable) {
        activity = mainActivity;
        enabled = enable;
    }

    @Override
    public void run() {
        activity.playButton.setEnabled(enabled);
    }
}
