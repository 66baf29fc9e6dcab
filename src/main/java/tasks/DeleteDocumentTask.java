package tasks;

import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import jaldelix.mobile.ccssoftware.com.jaldelix.MainActivity;
import jaldelix.mobile.ccssoftware.com.jaldelix.R;
import jaldelix.mobile.ccssoftware.com.jaldelix.db.TTSDatabase;

import app.ui.ListenerWrapper;

import model.TtsDocument;

/**
 * Deletes one document off the main thread. The result is TRUE only when the DAO call returned
 * without throwing.
 */
public class DeleteDocumentTask extends AsyncTask {


	public TTSDatabase database;

	public TtsDocument document;
	public DeleteDocumentTask(TTSDatabase database, TtsDocument document, DeleteDocumentCallback listener){
		this.database = database;
		this.document = document;
		this.listener = listener;
	}


	public interface DeleteDocumentCallback{
	}

	public DeleteDocumentCallback listener;

	@Override
	public Object doInBackground(Object[] params) {

		// delete the document from the database
		Boolean result = Boolean.FALSE;

		try {
			database.documentDao().delete(document);
			result = Boolean.TRUE;
		} catch(Exception e) {
			Log.e("DeleteDocumentTask", "Error when updating document", e);
		}

		return result;
	}


	@Override
	public void onPostExecute(Object object) {
		// Runs on the UI thread, so the toast and clearDocument may touch views directly.
		// Only a delete that returned TRUE shows the toast and clears the document.
		if(listener != null && (Boolean) object){
			// The listener must be a ListenerWrapper, or this cast throws ClassCastException.
			ListenerWrapper listenerData = (ListenerWrapper) listener;
			MainActivity activity = listenerData.listener.activity;
			String message = activity.getResources().getString(
					R.string.msg_success_delete);
			Toast.makeText(activity.appContext,
					message, Toast.LENGTH_LONG).show();
			activity.clearDocument();
		}
	}

}
