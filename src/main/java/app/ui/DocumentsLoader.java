/*
 * Loads every saved document and fills the documents screen with them. The database query runs on
 * whichever thread calls run(), and all view changes are posted to the UI thread through
 * runOnUiThread. With documents, it builds the adapter and a selection listener that returns the
 * chosen document to the caller; with none, it shows the empty-list label instead.
 */
package app.ui;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import jaldelix.mobile.ccssoftware.com.jaldelix.DocumentsActivity;
import jaldelix.mobile.ccssoftware.com.jaldelix.R;

import java.util.List;

import model.TtsDocument;

public class DocumentsLoader implements Runnable{

    public final DocumentsActivity activity;

    public DocumentsLoader(DocumentsActivity documentsActivity){
        activity = documentsActivity;
    }

    @Override
    public void run() {
        List<TtsDocument> items = activity.database.documentDao().getAllDocuments();
        Log.d("DocumentsActivity", "items found ="+items.size());
        // The adapter is created only for a non-empty list; otherwise activity.adapter is left as
        // it was.
        if(items.size() > 0){
            activity.adapter = new DocumentsAdapter(activity.context,items);

            activity.adapter.listener = new DocumentsAdapter.DocumentSelectListener() {
                @Override
                public void onDocumentSelected(TtsDocument document) {
                    // Return the chosen document to the caller
                    Intent intent = new Intent();
                    // The document travels as the "document" extra with RESULT_OK, and the screen
                    // closes right after.
                    intent.putExtra("document", document);
                    activity.setResult(Activity.RESULT_OK, intent);
                    activity.finish();
                }
            };
        }

        activity.runOnUiThread( items.size() >0 ? new Runnable() {
            @Override
            public void run() {
                activity.documentsView.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.VERTICAL, false));
                activity.documentsView.setAdapter(activity.adapter);
            }
        }: new Runnable() {
            @Override
            public void run() {
                ((TextView)activity.findViewById(R.id.lblItemsEmpty)).setVisibility(View.VISIBLE);
            }
        });

    }
}
