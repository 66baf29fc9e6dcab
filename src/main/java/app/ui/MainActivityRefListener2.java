/*
 * Holds the main activity as the delete confirmation dialog's listener; it declares no methods of
 * its own.
 */
package app.ui;

import app.voice.ConfirmDeleteDialogFragment;
import jaldelix.mobile.ccssoftware.com.jaldelix.MainActivity;

public class MainActivityRefListener2 implements ConfirmDeleteDialogFragment.OnDeleteConfirmListener {
    public final MainActivity activity;

    public MainActivityRefListener2(MainActivity mainActivity) {
        activity = mainActivity;
    }
}
