/*
 * Adapts the delete-confirmation listener into a delete-document task callback by holding it.
 */
package app.ui;

import tasks.DeleteDocumentTask;

public class ListenerWrapper implements DeleteDocumentTask.DeleteDocumentCallback {
    public final MainActivityRefListener2 listener;

    public ListenerWrapper(MainActivityRefListener2 listener) {
        this.listener = listener;
    }
}
