package app.ui;

import tasks.DeleteDocumentTask;

public class ListenerWrapper implements DeleteDocumentTask.DeleteDocumentCallback {
    public final MainActivityRefListener2 wrapper;

    public ListenerWrapper(MainActivityRefListener2 w) {
        wrapper = w;
    }
}
