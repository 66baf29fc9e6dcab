/*
 * Holds the main activity as the voice configuration dialog's callback; it declares no methods of
 * its own.
 */
package app.ui;

import app.voice.VoiceConfigDialogFragment;
import jaldelix.mobile.ccssoftware.com.jaldelix.MainActivity;

public class MainActivityRefListener implements VoiceConfigDialogFragment.VoiceConfigCallback {
    public final MainActivity mainActivity;

    public MainActivityRefListener(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }
}
