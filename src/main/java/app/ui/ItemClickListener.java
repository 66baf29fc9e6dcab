/*
 * Pairs the main activity with one document as an update-document task callback; it declares no
 * methods of its own.
 */
package app.ui;

import jaldelix.mobile.ccssoftware.com.jaldelix.MainActivity;
import model.TtsDocument;
import tasks.UpdateDocumentTask;

public class ItemClickListener implements UpdateDocumentTask.UpdateDocumentCallback {
    public final MainActivity activity;
    public final TtsDocument item;

    public ItemClickListener(MainActivity mainActivity, TtsDocument doc) {
        activity = mainActivity;
        item = doc;
    }
}
