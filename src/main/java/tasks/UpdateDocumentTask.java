/*
 * Updates a document through the DAO off the UI thread, then reports on the UI thread whether it
 * worked. doInBackground yields TRUE only when update returns without throwing. onPostExecute
 * treats the listener as an ItemClickListener and, on success, makes its item the activity's
 * current document. It then shows a toast with either the save message or the error message.
 */
package tasks;

import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import jaldelix.mobile.ccssoftware.com.jaldelix.R;
import jaldelix.mobile.ccssoftware.com.jaldelix.db.TTSDatabase;

import app.ui.ItemClickListener;

import model.TtsDocument;

public class UpdateDocumentTask extends AsyncTask {


	public TTSDatabase database;

	public TtsDocument document;
	public UpdateDocumentTask(TTSDatabase database,
							  TtsDocument document, UpdateDocumentCallback listener){
		this.database = database;
		this.document = document;
		this.listener = listener;
	}


	public interface UpdateDocumentCallback{
	}

	public UpdateDocumentCallback listener;

	@Override
	public Object doInBackground(Object[] params) {

		Boolean result = Boolean.FALSE;


		try {
			database.documentDao().update(document);
			// This line is reached only when update does not throw; any exception leaves the
			// result FALSE and is logged.
			result = Boolean.TRUE;
		} catch(Exception e) {
			Log.e("UpdateDocumentTask", "Error when updating document", e);
		}

		return result;

	}


	@Override
	public void onPostExecute(Object object) {
		Boolean result = (Boolean) object;
		if(listener != null){
			// The callback interface declares nothing, so the listener must really be an
			// ItemClickListener or this cast throws.
			ItemClickListener listenerData = (ItemClickListener) listener;
			String message = "";
			if (result) {
				// Only the success branch replaces the current document; after a failed update the
				// activity keeps the document it had before.
				listenerData.activity.currentDocument = listenerData.item;
				message = listenerData.activity.getResources().getString(
						R.string.msg_success_save);
			} else {

				message = listenerData.activity.getResources().getString(
						R.string.msg_error_save_document);

			}
			Toast.makeText(listenerData.activity.appContext,
					message, Toast.LENGTH_LONG).show();

		}
	}



}
