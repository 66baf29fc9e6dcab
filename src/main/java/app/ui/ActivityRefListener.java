package app.ui;

import app.voice.MessageDialogFragment;
import jaldelix.mobile.ccssoftware.com.jaldelix.ActivityHolder;

public class ActivityRefListener implements MessageDialogFragment.OnPermissionRequestListener {
    public final ActivityHolder activity;

    public ActivityRefListener(ActivityHolder activityHolder) {
        activity = activityHolder;
    }
}
