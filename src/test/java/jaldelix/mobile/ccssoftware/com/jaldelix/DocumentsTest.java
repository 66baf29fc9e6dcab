/*
 * Robolectric tests for saving, listing, opening, closing, deleting and exporting documents
 * through the main screen's menu. The helpers share the static activity set at the start of each
 * test. rows and insert reach the DAO on a worker thread, save and openDocuments wait for the
 * asynchronous result, and dialog finds a shown DialogFragment by its tag.
 */
package jaldelix.mobile.ccssoftware.com.jaldelix;

import static jaldelix.mobile.ccssoftware.com.jaldelix.Screens.idle;
import static jaldelix.mobile.ccssoftware.com.jaldelix.Screens.startMain;
import static jaldelix.mobile.ccssoftware.com.jaldelix.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

import app.ui.DocumentsAdapter;
import model.TtsDocument;

@RunWith(RobolectricTestRunner.class)
public class DocumentsTest {
    /**
     * Set by each test before any helper runs; every helper reads it.
     */
    static MainActivity activity;

    static List<TtsDocument> rows() throws Exception {
        List<List<TtsDocument>> rows = new java.util.ArrayList<>();
        // Room rejects queries on the main thread by default, so the DAO call runs on a new thread
        // and join waits for it before the list is read.
        Thread thread = new Thread(() -> rows.add(activity.database.documentDao().getAllDocuments()));
        thread.start();
        thread.join();
        return rows.get(0);
    }

    static TtsDocument insert(String title, String content) throws Exception {
        TtsDocument document = new TtsDocument();
        document.title = title;
        document.content = content;
        // 86400000 ms is one day after the epoch, shown later as 2 Jan 1970 00:00:00.
        document.date = 86400000L;
        // The generated id is copied back so the returned object matches its row.
        Thread thread = new Thread(() -> document.id = activity.database.documentDao().insert(document));
        thread.start();
        thread.join();
        return document;
    }

    static void save() throws Exception {
        // Clearing toasts first makes the wait end only on the toast of this save.
        ShadowToast.reset();
        shadowOf(activity).clickMenuItem(R.id.action_save);
        waitFor(() -> ShadowToast.getLatestToast() != null);
    }

    /** Opens the documents screen from the menu, as the main screen starts it. */
    static DocumentsActivity openDocuments() throws Exception {
        shadowOf(activity).clickMenuItem(R.id.action_open);
        // Uses the intent the main screen actually started, so the documents screen sees the same
        // extras.
        Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(DocumentsActivity.class.getName(), intent.getComponent().getClassName());
        DocumentsActivity documents = Robolectric.buildActivity(DocumentsActivity.class, intent).setup().get();
        // Loading is asynchronous; it is done once either the adapter exists or the empty label
        // shows.
        waitFor(() -> documents.adapter != null
                || documents.findViewById(R.id.lblItemsEmpty).getVisibility() == View.VISIBLE);
        return documents;
    }

    static AlertDialog dialog(String tag) {
        // Idling lets the fragment transaction run, so the dialog exists before it is looked up.
        idle();
        return (AlertDialog) ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag)).getDialog();
    }

    @Test
    public void saveInsertsThenUpdatesTheSameRow() throws Exception {
        activity = startMain();
        activity.contentEditText.setText("First line\nmore");
        // The first save inserts a row, gives the document an id and shows its first line, First
        // line, as the label.
        save();
        assertEquals("Document saved", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.currentDocument.id > 0);
        assertEquals(View.VISIBLE, activity.editTextLabel.getVisibility());
        assertEquals("First line", activity.editTextLabel.getText().toString());
        assertTrue(activity.closeMenuItem.isVisible());
        assertTrue(activity.deleteMenuItem.isVisible());

        // The second save updates that row: still one row with the same id, new content and a new
        // label.
        activity.contentEditText.setText("Changed");
        save();
        assertEquals("Document saved", ShadowToast.getTextOfLatestToast());
        assertEquals(1, rows().size());
        assertEquals("Changed", rows().get(0).content);
        assertEquals("Changed", activity.editTextLabel.getText().toString());
        assertEquals(activity.currentDocument.id, rows().get(0).id);
    }

    @Test
    public void theDocumentsScreenListsSavedTextsAndATapOpensOne() throws Exception {
        activity = startMain();
        String content = "0123456789".repeat(12);
        insert("Saved", content);
        DocumentsActivity documents = openDocuments();
        RecyclerView list = documents.findViewById(R.id.rvDocuments);
        // Measuring and laying out the list makes it create its row views.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        View row = list.getChildAt(0);
        assertEquals("Saved", ((TextView) row.findViewById(R.id.tvItemTitle)).getText().toString());
        // The 120-character content shows as its first 50 characters plus three dots.
        assertEquals(content.substring(0, 50) + "...",
                ((TextView) row.findViewById(R.id.tvItemContent)).getText().toString());
        assertEquals("2 Jan 1970 00:00:00",
                ((TextView) row.findViewById(R.id.tvDateDocument)).getText().toString());
        TtsDocument untitled = new TtsDocument();
        untitled.title = "";
        untitled.content = "";
        // A document with empty title and content and date 0, bound into the same row, leaves all
        // three fields empty.
        documents.adapter.items.add(untitled);
        documents.adapter.onBindViewHolder((DocumentsAdapter.DocumentViewHolder) list.getChildViewHolder(row), 1);
        for (int id : new int[]{R.id.tvItemTitle, R.id.tvItemContent, R.id.tvDateDocument}) {
            assertEquals("", ((TextView) row.findViewById(id)).getText().toString());
        }

        row.performClick();
        assertTrue(documents.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(documents).getResultCode());
        Intent result = shadowOf(documents).getResultIntent();
        // The result is handed back to the main screen as its activity result, which loads the
        // chosen text and label.
        shadowOf(activity).receiveResult(new Intent(activity, DocumentsActivity.class), Activity.RESULT_OK, result);
        assertEquals(content, activity.contentEditText.getText().toString());
        assertEquals("Saved", activity.editTextLabel.getText().toString());
        assertEquals(View.VISIBLE, activity.editTextLabel.getVisibility());
        assertTrue(activity.deleteMenuItem.isVisible());

        // Closing drops the current document, clears the text and hides the label and the close
        // and delete items.
        shadowOf(activity).clickMenuItem(R.id.action_close);
        assertNull(activity.currentDocument);
        assertEquals("", activity.contentEditText.getText().toString());
        assertEquals(View.GONE, activity.editTextLabel.getVisibility());
        assertFalse(activity.closeMenuItem.isVisible());
        assertFalse(activity.deleteMenuItem.isVisible());
    }

    @Test
    public void anEmptyDatabaseShowsTheEmptyLabel() throws Exception {
        activity = startMain();
        DocumentsActivity documents = openDocuments();
        assertEquals(View.VISIBLE, documents.findViewById(R.id.lblItemsEmpty).getVisibility());
        // With no rows the adapter is not set and the empty label shows instead.
        assertNull(documents.adapter);
    }

    @Test
    public void deleteRemovesTheRowAndClears() throws Exception {
        activity = startMain();
        activity.contentEditText.setText("To delete");
        save();
        shadowOf(activity).clickMenuItem(R.id.action_delete);
        // Deleting first asks for confirmation; the positive button removes the row, reports it by
        // toast and clears the screen.
        AlertDialog dialog = dialog("confirmDelete");
        assertEquals("Cancel", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        ShadowToast.reset();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Document deleted", ShadowToast.getTextOfLatestToast());
        assertTrue(rows().isEmpty());
        assertNull(activity.currentDocument);
        assertEquals("", activity.contentEditText.getText().toString());
    }

    @Test
    public void exportWritesTheFileAndItsDialogOpensAndShares() throws Exception {
        activity = startMain();
        // Granting the permission up front and stubbing a successful synthesis lets export write
        // the audio file at once.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.contentEditText.setText("Export me");
        shadowOf(activity.textToSpeech).simulateSynthesizeToFileResult(TextToSpeech.SUCCESS);
        shadowOf(activity).clickMenuItem(R.id.action_export);
        File file = shadowOf(activity.textToSpeech).getLastSynthesizeToFile();
        assertEquals(activity.audioFile, file);
        assertTrue(file.length() > 0);
        AlertDialog dialog = dialog("export");
        // After export the spinner is hidden, play is enabled and the dialog names the file path.
        assertEquals(View.GONE, activity.spinnerLabel.getVisibility());
        assertTrue(activity.playButton.isEnabled());
        assertTrue(((TextView) dialog.findViewById(android.R.id.message)).getText().toString()
                .contains(file.getPath()));

        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("audio/*", share.getType());

        shadowOf(activity).clickMenuItem(R.id.action_export);
        // The positive button opens the file for viewing as audio/wav through the app's provider
        // authority, with read permission granted.
        dialog("export").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("audio/wav", view.getType());
        assertEquals(activity.getPackageName() + ".provider", view.getData().getAuthority());
        assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void aDeniedPermissionShowsTheMessageWhoseOkAsksAgain() throws Exception {
        activity = startMain();
        activity.contentEditText.setText("Export me");
        shadowOf(activity).clickMenuItem(R.id.action_export);
        // Without the permission, export only requests it with code 112 and synthesizes nothing.
        assertEquals(112, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertNull(shadowOf(activity.textToSpeech).getLastSynthesizeToFile());
        activity.onRequestPermissionsResult(112, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        // A denial shows the permission dialog titled Warning; its OK button requests again with
        // code 112 and dismisses the dialog.
        AlertDialog dialog = dialog("permission");
        assertEquals("Warning", ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        shadowOf(activity).getLastRequestedPermission();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(112, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertFalse(dialog.isShowing());
    }
}
