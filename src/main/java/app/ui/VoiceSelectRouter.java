/*
 * Holds the main activity and the voice selection dialog it belongs to, and serves as that
 * dialog's callback.
 */
package app.ui;

import app.voice.VoiceSelectDialogFragment;
import jaldelix.mobile.ccssoftware.com.jaldelix.MainActivity;

/**
 * Routes the voice dialog's Accept to the main activity and its Cancel back to the dialog.
 */
public class VoiceSelectRouter implements VoiceSelectDialogFragment.VoiceSelectCallback {
    public final MainActivity mainActivity;
    public final VoiceSelectDialogFragment dialog;

    /**
     * Built by MainActivity.showVoiceSelectionDialog together with the dialog it is attached to.
     */
    public VoiceSelectRouter(MainActivity mainActivity, VoiceSelectDialogFragment dialog) {
        this.mainActivity = mainActivity;
        this.dialog = dialog;
    }
}
