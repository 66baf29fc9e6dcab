/*
 * Holds an activity holder as the message dialog's permission-request listener; it declares no
 * methods of its own.
 */
package app.ui;

import app.voice.MessageDialogFragment;
import jaldelix.mobile.ccssoftware.com.jaldelix.ActivityHolder;

public class ActivityRefListener implements MessageDialogFragment.OnPermissionRequestListener {
    public final ActivityHolder holder;

    public ActivityRefListener(ActivityHolder activityHolder) {
        holder = activityHolder;
    }
}
