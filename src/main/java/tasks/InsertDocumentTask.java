/*
 * Inserts one document through the database's DAO on a background thread and reports the outcome
 * on the UI thread. doInBackground returns the new row id, or -1 when the insert throws.
 * onPostExecute treats the listener as an ActivityItemListener. For a positive id it makes the
 * listener's item the activity's current document, stores the id on it, and shows the label and
 * the close and delete menu items. It then shows either a success toast or an error toast.
 */
package tasks;

import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import jaldelix.mobile.ccssoftware.com.jaldelix.R;
import jaldelix.mobile.ccssoftware.com.jaldelix.db.TTSDatabase;

import app.ui.ActivityItemListener;

import model.TtsDocument;

public class InsertDocumentTask extends AsyncTask {


	public TTSDatabase database;

	public TtsDocument document;

	public InsertDocumentTask(TTSDatabase database,
							  TtsDocument document,
							  InsertDocumentCallback listener) {
		this.database = database;
		this.document = document;
		this.listener = listener;

	}


	public interface InsertDocumentCallback {
	}

	public InsertDocumentCallback listener;

	@Override
	public Object doInBackground(Object[] params) {

		// -1 stays as the result when the insert throws, which sends onPostExecute into the error
		// branch.
		Long result = -1L;
		Log.d("InsertDocumentTask", "doInBackground...");

		try {
			// insert docuemnt
			result = database.documentDao().insert(document);

			Log.d("InsertDocumentTask", "result insert..." + result);
		} catch (Exception e) {
			Log.e("InsertDocumentTask", "Error when inserting document", e);
		}

		return result;
	}

	@Override
	public void onPreExecute() {
		Log.d("InsertDocumentTask", "onPreExecute...");
		super.onPreExecute();
	}


	@Override
	public void onPostExecute(Object object) {
		Long result = (Long) object;
		Log.d("InsertDocumentTask", "onPostExecute...");

		if (listener != null) {

			// The callback interface declares no methods, so the listener must really be an
			// ActivityItemListener or this cast throws a ClassCastException.
			ActivityItemListener listenerData = (ActivityItemListener) listener;
			Log.d("MainActivity", "inserted document " + result);

			String message = "";

			// Only a positive id counts as success; for example, the -1 from a failed insert
			// selects the error message.
			if (result > 0) {

				listenerData.activity.currentDocument = listenerData.item;
				// currentDocument and the listener's item are now the same object, so the new id
				// is visible through both.
				listenerData.activity.currentDocument.id = result;

				listenerData.activity.editTextLabel
						.setVisibility(View.VISIBLE);
				listenerData.activity.closeMenuItem.setVisible(true);
				listenerData.activity.deleteMenuItem.setVisible(true);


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
