/*
 * Holds the main activity as the export dialog's export listener; it declares no methods of its
 * own.
 */
package app.ui;

import app.voice.ExportDialogFragment;
import jaldelix.mobile.ccssoftware.com.jaldelix.MainActivity;

public class MainActivityListener implements ExportDialogFragment.OnExportListener {
    public final MainActivity activity;

    public MainActivityListener(MainActivity mainActivity) {
        activity = mainActivity;
    }
}
