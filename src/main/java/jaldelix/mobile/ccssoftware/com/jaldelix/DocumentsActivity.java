/*
 * Shows the stored documents in a vertical list with dividers, starts a background loader for
 * them, and manages a banner ad across the activity lifecycle. The database comes from a shared
 * DatabaseHolder instance that is created on first use. Ads are set up asynchronously, so
 * adManager stays null until setup completes, and each lifecycle hook checks it before use. The
 * adapter is also checked in onResume before the list is refreshed.
 */
package jaldelix.mobile.ccssoftware.com.jaldelix;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.DividerItemDecoration;

import androidx.appcompat.app.AppCompatActivity;

import jaldelix.mobile.ccssoftware.com.jaldelix.db.TTSDatabase;

import app.ui.AdHelper;
import app.ui.AdInitListener2;
import app.ui.AdsInitializer;
import app.ui.DocumentsAdapter;
import app.ui.DocumentsLoader;

import storage.DatabaseHolder;

public class DocumentsActivity extends AppCompatActivity {
	public static final int defaultFlag = 0x00;
	public Context context;
	public DocumentsAdapter adapter;
	public RecyclerView documentsView;
	public AdHelper adManager;
	public TTSDatabase database;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_documents);
		Log.d("DocumentsActivity", "onCreate...");

		//Create Toolbar
		Toolbar toolbar = findViewById(R.id.tbDocuments);
		setSupportActionBar(toolbar);
		// Add home button for parent activity
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		context = this;
		// Creates the static holder lazily, so whichever screen runs first sets it up and later
		// screens reuse its database.
		if (DatabaseHolder.instance == null) {
            DatabaseHolder.instance = new DatabaseHolder();
        }
        database = DatabaseHolder.instance.database;

		//Set up recycler view
		documentsView = findViewById(R.id.rvDocuments);
		DividerItemDecoration decoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
		documentsView.addItemDecoration(decoration);

		//Load documents
		Thread t = new Thread(new DocumentsLoader(this));
		// The loader gets this activity and runs off the main thread; this class never assigns
		// adapter, so onResume has to handle it being null.
		t.start();

		// Failures during ad setup are only logged, so the documents screen still opens.
		try {
			AdsInitializer.initialize(new AdInitListener2() {
				@Override
				public void onInitialized() {
					Log.d("DocumentsActivity", "Initializing ads...");
                    // Runs once initialization completes; until then adManager is null.
                    adManager = new AdHelper(DocumentsActivity.this);
                    adManager.requestConsentInfo(1);
				}
			});
		} catch (Exception e) {
			Log.d("DocumentsActivity", "Error when initializing Ads..." + e.getMessage());
		}
	}

	@Override
    public void onResume() {
        super.onResume();
        Log.d("DocumentsActivity", "in onresume....");
        if (adManager != null) {
            adManager.resumeBanner();
        }

		// Redraws the whole list each time the screen comes back to the front.
		if (adapter != null) {
			// Refresh the documents list
			adapter.notifyDataSetChanged();
		}
    }

	@Override
	public void onDestroy() {
		Log.d("DocumentsActivity", "onDestroy....");
        // The banner is released before super.onDestroy.
        if (adManager != null) {
            adManager.destroyBanner();
        }
		super.onDestroy();
	}

	//Listener of option menu
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			//BACK ARROW PRESSED
			case android.R.id.home:
				// The home arrow acts like the back button, and the call still falls through to
				// super.
				onBackPressed();
				break;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
    public void onPause() {
        Log.d("DocumentsActivity", "onpause....");
    	if (adManager != null) {
            adManager.pauseBanner();
        }

        super.onPause();
    }
}
