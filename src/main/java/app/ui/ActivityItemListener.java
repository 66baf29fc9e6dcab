/*
 * Pairs the main activity with one document as an insert-document task callback; it declares no
 * methods of its own.
 */
package app.ui;

import jaldelix.mobile.ccssoftware.com.jaldelix.MainActivity;
import model.TtsDocument;
import tasks.InsertDocumentTask;

public class ActivityItemListener implements InsertDocumentTask.InsertDocumentCallback {
    public final MainActivity activity;
    public final TtsDocument item;

    public ActivityItemListener(MainActivity mainActivity, TtsDocument doc) {
        activity = mainActivity;
        item = doc;
    }
}
